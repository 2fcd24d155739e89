/*
 * Feeds PostsList from one list request. onNetworkComplete hides dialogBody and stops refresh and
 * load-more. A success hands the raw body to handleListResponse, and both error paths end in
 * showErrorView.
 */
package cn.albevex.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

/**
 * A page of a forum's threads; the whole body goes to PostsList.handleListResponse.
 */
class PostsListResponseCallback extends HttpCallback<String> {
    final PostsList postsList;

    PostsListResponseCallback(PostsList postsList, Context context) {
        super(context);
        this.postsList = postsList;
    }

    @Override
    public void onNetworkComplete() {
        postsList.dialogBody.setVisibility(View.GONE);
        postsList.listView.stopRefresh();
        postsList.listView.stopLoadMore();
    }

    @Override
    protected void onPtSucc(String url, String body) {
        postsList.handleListResponse(body);
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
        // A server error shows its own message; with no ErrorMsg, null is passed, as in onFail.
        postsList.showErrorView(errorMsg == null ? null : errorMsg.getMsg());
    }

    @Override
    protected void onFail(int code, String msg) {
        // The failure code and message are not shown.
        postsList.showErrorView(null);
    }
}
