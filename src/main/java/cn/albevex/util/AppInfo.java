/*
 * Caches the app's version name in one process-wide instance, built on the first getInstance call
 * and reused afterwards. If the package lookup fails, the name stays the empty string rather than
 * null.
 */
package cn.albevex.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, read once from the package manager.
 */
public class AppInfo {

    private static AppInfo instance;

    private String versionName;

    private AppInfo(Context context) {
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
    }

    public static synchronized AppInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo(context.getApplicationContext());
        }
        return instance;
    }

    public String getVersionName() {
        return versionName;
    }
}
