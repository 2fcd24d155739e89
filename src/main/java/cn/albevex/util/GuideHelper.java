/*
 * Keeps one "seen" flag per guide key in the private preferences file "GuideHelper". Each
 * getInstance builds a new object over the same file, so a flag set through one instance shows in
 * all of them.
 */
package cn.albevex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which one-time guides the user has seen.
 */
public class GuideHelper {
    public static final String POSTS_LIST = "guide_posts_list";

    private final SharedPreferences prefs;

    private GuideHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("GuideHelper", Context.MODE_PRIVATE);
    }

    public static GuideHelper getInstance(Context context) {
        return new GuideHelper(context);
    }

    public boolean isShown(String key) {
        // A key that was never set reads as false.
        return prefs.getBoolean(key, false);
    }

    public void setShown(String key) {
        prefs.edit().putBoolean(key, true).apply();
    }
}
