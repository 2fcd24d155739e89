package cn.albevex.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.albevex.post.detail.DetailEntry;

/**
 * Links met in web pages: an app's own link ("weixin://…") opens that app, and
 * "q://thread?tid=…&fid=…&siteflag=…" opens the post.
 */
public class LinkUtil {

    /** Opens the link's screen; a link no installed app can open is told to the user. */
    public static void open(Activity activity, Intent intent) {
        try {
            ActivityRouter.getInstance().startActivity(activity, intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "没有可以打开该链接的应用");
        }
    }

    public static Intent parse(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** The post screen of a "q://thread" link. */
    public static Intent parseThread(Context context, String url) {
        Uri uri = Uri.parse(url);
        String site = uri.getQueryParameter("siteflag");
        DetailEntry entry = new DetailEntry("mmq".equals(site) ? 0 : 1);
        entry.setTid(uri.getQueryParameter("tid"));
        entry.setFid(uri.getQueryParameter("fid"));
        entry.setSite(site);
        Intent intent = new Intent().setClassName(context, "cn.albevex.post.detail.DetailActivity");
        intent.putExtra("DETAILS_ENTRY", entry);
        return intent;
    }
}
