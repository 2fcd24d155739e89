package cn.albevex.util;

import android.app.Activity;
import android.content.Context;

/**
 * "Press back again to leave": the first back shows the hint, a second one within the time
 * closes the screen.
 */
public class DialogManager {

    private final Context context;
    private static long lastHintTime;

    private DialogManager(Context context) {
        this.context = context;
    }

    public static DialogManager getInstance(Context context) {
        return new DialogManager(context);
    }

    /**
     * @param millis how long after the hint a second back still leaves
     * @param resId  the hint, e.g. R.string.exit_message
     */
    public void showExitHint(int millis, int resId) {
        long now = System.currentTimeMillis();
        if (now - lastHintTime <= millis && context instanceof Activity) {
            lastHintTime = 0;
            ((Activity) context).finish();
        } else {
            lastHintTime = now;
            ToastUtil.show(context, context.getString(resId));
        }
    }
}
