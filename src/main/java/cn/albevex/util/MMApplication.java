package cn.albevex.util;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The application class named in the manifest. It keeps the process-wide context and the few
 * values the screens share while the process lives.
 */
public class MMApplication extends Application {

    private static MMApplication instance;

    private static Config config = new Config();

    /**
     * The bottom tab MMHomeActivity shows: 0 home, 1 read, 2 find, 3 buy, 4 me. It outlives the
     * activity, so a recreated home screen reopens the last chosen tab.
     */
    public static int currentTab;

    /** The platform just bound from Setting: 1 Sina, 2 QQ. */
    public static int bindPlatform;

    /** The "set an avatar" prompt of MineFragment shows once per process. */
    public static boolean showAvatarTip = true;

    public static int loginState;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Screens size images from these before MMHomeActivity reads the display again.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DeviceInfo.screenWidth = dm.widthPixels;
        DeviceInfo.screenHeight = dm.heightPixels;
    }

    public static MMApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * Switches the app reads at run time. The GDT banner stays off ("0").
     */
    public static class Config {

        private String banner = "0";

        public String getBanner() {
            return banner;
        }
    }
}
