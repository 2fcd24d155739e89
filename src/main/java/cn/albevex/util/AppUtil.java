package cn.albevex.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands what the app's own pages cannot show to other apps.
 */
public class AppUtil {

    /** Opens uri (a download, e.g. an .apk) in the device's browser. */
    public static void openURLByCustomWebView(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "没有可以打开此链接的应用");
        }
    }
}
