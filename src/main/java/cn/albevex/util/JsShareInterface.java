package cn.albevex.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Sharing a web page: by default the app's share text; a loaded page shares its own title and
 * address, and the page itself may set what is shared through the JavaScript object "mmqShare"
 * (setShare(title, url, desc, image)).
 */
public class JsShareInterface {

    /** What is shared. */
    public static class Share {
        public String mshareTitle;
        public String mshareUrl;
        public String mshareDesc;
        public String mshareImage;
    }

    private final Activity activity;
    private final Share share;
    private final ShareHelper shareHelper;
    private final String type;
    private boolean setByPage;

    /**
     * @param anchor where the share panel opens
     * @param type   what is shared, for ShareHelper ("3" a page)
     */
    public JsShareInterface(Activity activity, Share share, View anchor, String type) {
        this.activity = activity;
        this.share = share;
        this.shareHelper = new ShareHelper(activity, anchor);
        this.type = type;
    }

    /** Lets the pages of the web view set what is shared. */
    public void add(WebView webView) {
        webView.addJavascriptInterface(this, "mmqShare");
    }

    /**
     * After a page loaded: it is what is shared (unless the page set that itself), and the share
     * button (may be null) shows.
     */
    public void load(WebView webView, View shareButton) {
        if (!setByPage) {
            if (!TextUtils.isEmpty(webView.getTitle())) {
                share.mshareTitle = webView.getTitle();
            }
            if (!TextUtils.isEmpty(webView.getUrl())) {
                share.mshareUrl = webView.getUrl();
            }
        }
        setByPage = false;
        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    @JavascriptInterface
    public void setShare(final String title, final String url, final String desc, final String image) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setByPage = true;
                share.mshareTitle = title;
                share.mshareUrl = url;
                share.mshareDesc = desc;
                share.mshareImage = image;
            }
        });
    }

    /** Opens the share panel. */
    public void shareInterval() {
        shareHelper.setShareContent(share.mshareTitle, share.mshareDesc, share.mshareUrl, "mmq", type, share.mshareImage);
        shareHelper.show();
    }
}
