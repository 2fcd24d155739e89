/*
 * Fills PublishPostsList from one page request: onNetworkComplete hides dialogBody and ends the
 * pull-to-refresh, while onPtSucc passes the parsed list of publishPostsBean to showPosts.
 */
package cn.albevex.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.bean.publishPostsBean;
import cn.albevex.http.HttpCallback;

import java.util.List;

/**
 * A page of the posts someone published.
 */
class PublishPostsCallback extends HttpCallback<List<publishPostsBean>> {
    final PublishPostsList activity;

    PublishPostsCallback(PublishPostsList activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        activity.dialogBody.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
    }

    @Override
    protected void onPtSucc(String url, List<publishPostsBean> list) {
        // Whether this page is added to or replaces the shown rows is left to showPosts.
        activity.showPosts(list);
    }
}
