package cn.albevex.activity.web;

import android.content.Context;
import android.webkit.WebSettings;

import cn.albevex.util.AppInfo;

/**
 * The web pages of the shops. What the app's web views share with them: the user agent, the
 * system's with the app's name and version, by which pages know they run inside the app.
 */
public class BuyWapActivity {

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context) + " mmq/" + AppInfo.getInstance(context).getVersionName();
    }
}
