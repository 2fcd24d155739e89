package cn.albevex.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/**
 * A page of the essence posts found for a keyword; the whole body is handed on.
 */
class PostsResponseListener extends HttpCallback<String> {
    final MoreCreamDetailPosts activity;

    PostsResponseListener(MoreCreamDetailPosts activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        activity.setLoadingVisible(false);
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }

    @Override
    protected void onPtSucc(String url, String body) {
        activity.onPostsLoaded(url, body);
    }
}
