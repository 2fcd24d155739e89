/*
 * Handles one page request for ActivityLists. When the request ends, the loading body is hidden
 * and the pull refresh stops. A non-null result goes to onActivityListLoaded, and a server error
 * and a failure each call loadMore with their own code. Each override calls the superclass first,
 * so HttpCallback's own handling still runs.
 */
package cn.albevex.activityparts.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.bean.ActivityListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

/**
 * One page of the activity list. Errors show the error view while nothing is listed.
 */
class ActivityListCallback extends HttpCallback<ActivityListBean> {
    final ActivityLists activity;

    ActivityListCallback(ActivityLists activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        super.onNetworkComplete();
        activity.dialogBody.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
    }

    @Override
    protected void onPtSucc(String url, ActivityListBean data) {
        super.onPtSucc(url, data);
        // A null result is skipped, and the list stays as it was.
        if (data != null) {
            activity.onActivityListLoaded(data);
        }
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
        super.onPtError(url, errorMsg);
        activity.loadMore(2);
    }

    @Override
    protected void onFail(int code, String msg) {
        super.onFail(code, msg);
        activity.loadMore(1);
    }
}
