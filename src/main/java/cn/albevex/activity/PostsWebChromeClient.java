/*
 * Mirrors the WebView's load progress on PostsListActivity's progressBar.
 */
package cn.albevex.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows how far the circle's page has loaded.
 */
class PostsWebChromeClient extends WebChromeClient {
    final PostsListActivity activity;

    PostsWebChromeClient(PostsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar stays visible below 100 and hides at 100; for example, 60 shows it at 60
        // percent.
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
