/*
 * Forwards to android.util.Log; String.valueOf makes a null message the text "null".
 */
package cn.albevex.util;

import android.util.Log;

/**
 * The app's log lines.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
