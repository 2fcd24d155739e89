package cn.albevex.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar: the window draws under a translucent status bar, and a view of the
 * bar's height, laid over the top of the window, carries the colour or picture. The screen's
 * own layout keeps clear of the bar.
 */
public class SystemBarTint {

    /** Sizes of the system bars. */
    public static class Config {

        private final int statusBarHeight;

        Config(Activity activity) {
            Resources res = activity.getResources();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }

    private final Config config;
    private final View statusBarView;

    public SystemBarTint(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        config = new Config(activity);
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + config.getStatusBarHeight(),
                    root.getPaddingRight(), root.getPaddingBottom());
        }
        statusBarView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        ((ViewGroup) window.getDecorView()).addView(statusBarView, params);
    }

    public Config getConfig() {
        return config;
    }

    public void setTintColor(int color) {
        statusBarView.setBackgroundColor(color);
    }

    public void setTintResource(int resId) {
        statusBarView.setBackgroundResource(resId);
    }

    public void setStatusBarTintDrawable(Drawable drawable) {
        statusBarView.setBackgroundDrawable(drawable);
    }
}
