package cn.albevex.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/**
 * The answer of "not interested" in a circle's star recommendations: the list is loaded again
 * without them.
 */
class NoInterestCallback extends HttpCallback<String> {
    final PostsListActivity activity;

    NoInterestCallback(PostsListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onPtSucc(String url, String data) {
        activity.refresh();
    }
}
