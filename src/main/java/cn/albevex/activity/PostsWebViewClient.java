package cn.albevex.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The page view of a circle: the progress bar goes once a page has loaded.
 */
class PostsWebViewClient extends WebViewClient {
    final PostsListActivity activity;

    PostsWebViewClient(PostsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }
}
