/*
 * Receives the result of a comment page request for the talk detail screen. Success hands the list
 * to showComments, which pages and appends it. A failure shows the empty state with code 1 and a
 * server error with code 2. When the network call completes, the loading body is hidden and both
 * pull-to-refresh and load-more are stopped.
 */
package cn.albevex.friends.activity;

import android.view.View;
import android.content.Context;

import cn.albevex.friends.bean.TalkComment;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

class CommentListRequestCallback extends HttpCallback<List<TalkComment>> { 
	
    final TalkDetailActivity activity;

    @Override
    protected void onPtSucc(String s, List obj) {
        // The raw List is cast unchecked to the comment type expected by showComments.
        handleComments(s,(List<TalkComment>)obj);
    }

    protected void handleComments(String s, List<TalkComment> data) {
        activity.showComments(data);
        super.onPtSucc(s, data);
    }

    @Override
    protected void onFail(int i, String s) {
        // showEmptyState only shows anything when comments is still empty, so a failed later page
        // leaves the loaded rows in place.
        TalkDetailActivity.showEmptyState(activity, 1);
    }

    @Override
    protected void onPtError(String s, Result.ErrorMsg errormsg) {
        TalkDetailActivity.showEmptyState(activity, 2);
    }

    @Override
    public void onNetworkComplete() {
         activity.dialogBody.setVisibility(View.GONE);
         activity.listView.stopRefresh();
         activity.listView.stopLoadMore();
        super.onNetworkComplete();
    }

    CommentListRequestCallback(TalkDetailActivity talkdetailactivity_1, Context context) {
        super(context);
        activity = talkdetailactivity_1;
    }
}
