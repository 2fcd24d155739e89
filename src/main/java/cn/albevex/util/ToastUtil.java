package cn.albevex.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts. The forms without a Context use the application's.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        show(MMApplication.getContext(), text);
    }

    public static void show(int resId) {
        Context context = MMApplication.getContext();
        show(context, context.getString(resId));
    }

    /** Shows the text at the top of the screen, top pixels down. */
    public static void show(Context context, String text, int top) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, top);
        toast.show();
    }

    public static void showNetError(Context context) {
        show(context, "网络不给力，请检查网络设置");
    }
}
