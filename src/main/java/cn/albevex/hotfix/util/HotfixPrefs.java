/*
 * Keeps boolean flags in a private preferences file through one process-wide instance; the first
 * getInstance call creates it, and later calls reuse it whatever context they pass.
 */
package cn.albevex.hotfix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the hotfix module, kept in their own preferences file ("hotfix").
 */
public class HotfixPrefs {

	private static HotfixPrefs instance;
	private SharedPreferences prefs;

	private HotfixPrefs(Context context) {
		// The application context is used so that the lasting instance holds no activity.
		prefs = context.getApplicationContext().getSharedPreferences("hotfix", Context.MODE_PRIVATE);
	}

	public static synchronized HotfixPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new HotfixPrefs(context);
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// apply writes to disk in the background, and a read made right after still sees the new
		// value.
		prefs.edit().putBoolean(key, value).apply();
	}
}
