/*
 * Stops the article WebView from navigating in place: each requested URL is passed as the urlpath
 * extra to the app's web activity.
 */
package cn.albevex.read;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.albevex.util.ActivityRouter;

/**
 * 天天向时父详情页Webview客户端
 *
 */
class DetailWebViewClient extends WebViewClient {

    final ReadDetailActivity activity;

    DetailWebViewClient(ReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent();
        intent.putExtra("urlpath", url);
        ActivityRouter.getInstance().startWebActivity(activity, intent);
        // True marks the load as handled, so the current page stays.
        return true;
    }
}
