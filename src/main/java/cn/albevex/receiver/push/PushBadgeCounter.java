package cn.albevex.receiver.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import cn.albevex.util.UserManager;

/**
 * The unread counts that pushes leave for the tabs and lists, kept in the preferences file
 * "push_badge" under one key per kind: "1" private messages, "2" reminders, "4" new activities,
 * "6" friends' news, "8" new friends. A push notification of a kind has the kind as its id.
 */
public class PushBadgeCounter {

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("push_badge", Context.MODE_PRIVATE);
	}

	/** The stored count of the kind, 0 when there is none. */
	public static int getCount(Context context, String key) {
		try {
			return Integer.parseInt(prefs(context).getString(key, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void setCount(Context context, String key, String count) {
		prefs(context).edit().putString(key, count).apply();
	}

	/** Clears the count of one kind. */
	public static void reset(Context context, String key) {
		setCount(context, key, "0");
	}

	/** Clears every count, e.g. when another account logs in. */
	public static void reset(Context context) {
		prefs(context).edit().clear().apply();
		updateBadge(context);
	}

	/** The user has opened the screen of the kind: its notification goes, its count stays. */
	public static void markVisited(Context context, String key) {
		notifications(context).cancel(Integer.parseInt(key));
	}

	/** The user has read the pushed messages: their notifications go and the badges are redrawn. */
	public static void markRead(Context context) {
		notifications(context).cancelAll();
		updateBadge(context);
	}

	/** The preferences key of the time the user's activity list of a site was last loaded. */
	public static String getTimeKey(String uid, String siteFlag) {
		return "activity_time_" + uid + "_" + siteFlag;
	}

	/** Tells the screens that show badges to read the counts again. */
	public static void updateBadge(Context context) {
		UserManager.getInstance(context).notifyMessageChanged();
	}

	private static NotificationManager notifications(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
