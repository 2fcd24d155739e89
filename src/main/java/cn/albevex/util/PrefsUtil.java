package cn.albevex.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.UserIndexInfoBean;

/**
 * The app's stored settings and the logged-in user's values ("uid", "hash", "username",
 * "is_rand", "bb_type", "bb_birthday", "cityname", "cityId", "site", "pic", ...), all in the
 * preferences file "sputil".
 */
public class PrefsUtil {

    public static final String FILE = "sputil";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when the key was never written. */
    public static String getString(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** An int from the given preferences file, 0 when absent. */
    public static int getInt(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /** Integers and booleans keep their type; anything else is stored as text; null removes the key. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** The request timestamp "t": seconds since the epoch. */
    public static String getTimestamp(Context context) {
        return String.valueOf(currentTime() / 1000);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Appended to an uploaded image's URL so the new picture is not served from a cache. */
    public static String getUrlSuffix(Context context) {
        return String.valueOf(currentTime());
    }

    /** Makes the given account the one the app acts for. is_rand is stored by the callers. */
    public static void saveLoginUser(Context context, LoginUserInfoBean user) {
        SharedPreferences.Editor editor = prefs(context).edit();
        putOrRemove(editor, "uid", user.getUid());
        putOrRemove(editor, "hash", user.getHash());
        putOrRemove(editor, "username", user.getUsername());
        putOrRemove(editor, "bb_type", user.getBb_type());
        putOrRemove(editor, "bb_birthday", user.getBb_birthday());
        putOrRemove(editor, "mama_birth", user.getMama_birth());
        putOrRemove(editor, "cityname", user.getCityname());
        putOrRemove(editor, "site", StringUtil.isEmpty(user.getSite()) ? CityUtil.getSite(user.getCityname()) : user.getSite());
        putOrRemove(editor, "pic", user.getPic());
        editor.apply();
    }

    /**
     * The name from the Mine tab's card, as the server last sent it. The city is left alone:
     * MineFragment compares it with the stored one afterwards.
     */
    public static void saveUserInfo(Context context, UserIndexInfoBean info) {
        SharedPreferences.Editor editor = prefs(context).edit();
        putOrRemove(editor, "username", info.getUsername());
        editor.apply();
    }

    private static void putOrRemove(SharedPreferences.Editor editor, String key, String value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }
}
