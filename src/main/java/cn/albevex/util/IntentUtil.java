package cn.albevex.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a link of the app's lists in the in-app browser.
 */
public class IntentUtil {

    public static void openUrl(Activity activity, String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("urlpath", url);
        ActivityRouter.getInstance().startWebActivity(activity, intent);
    }
}
