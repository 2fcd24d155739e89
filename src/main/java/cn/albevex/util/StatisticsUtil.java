package cn.albevex.util;

import android.content.Context;

/**
 * Usage events (a page opened, a button tapped). They are written to the log.
 */
public class StatisticsUtil {

    public static void onEvent(Context context, String eventId) {
        Logger.d("Statistics", eventId);
    }

    /** An event with a label or value, e.g. ("tListJoinQ", the circle's name). */
    public static void onEvent(Context context, String eventId, String label) {
        Logger.d("Statistics", eventId + " " + label);
    }
}
