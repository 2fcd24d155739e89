/*
 * Receives the result of the talk detail request. On success the detail goes to showDetail, which
 * fills the header and then requests the first comment page. On completion, failure or server
 * error, the loading body is hidden and pull-to-refresh stops, but the empty state is not shown.
 */
package cn.albevex.friends.activity;

import android.view.View;
import android.content.Context;

import cn.albevex.friends.bean.TalkDetail;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

class DetailRequestCallback extends HttpCallback {

    final TalkDetailActivity activity;

    @Override
    protected void onPtSucc(String s, Object obj) {
        // The raw result is cast to TalkDetail; a result of another type would throw here.
        handleDetail(s, (TalkDetail) obj);
    }

    @Override
    public void onNetworkComplete() {
         activity.dialogBody.setVisibility(View.GONE);
         activity.listView.stopRefresh();
        super.onNetworkComplete();
    }

    protected void handleDetail(String s, TalkDetail talkdetail) {
         // This is where the detail request chains into loadComments, so comments are always
         // fetched after the detail has arrived.
         TalkDetailActivity.showDetail(activity, talkdetail);
        super.onPtSucc(s, talkdetail);
    }

    @Override
    protected void onFail(int i, String s) {
         activity.dialogBody.setVisibility(View.GONE);
         activity.listView.stopRefresh();
        super.onFail(i, s);
    }

    @Override
    protected void onPtError(String s, Result.ErrorMsg errormsg) {
         activity.dialogBody.setVisibility(View.GONE);
         activity.listView.stopRefresh();
        super.onPtError(s, errormsg);
    }

    DetailRequestCallback(TalkDetailActivity talkdetailactivity_1, Context context) {
        super(context);
        activity = talkdetailactivity_1;
    }
}
