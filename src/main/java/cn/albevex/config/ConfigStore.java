package cn.albevex.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings the server hands the app (switches such as "qiniu_city_upload"), kept in the
 * SharedPreferences "app_config".
 */
public class ConfigStore {
    private static ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    /** The setting, or "" when the server sent none. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
