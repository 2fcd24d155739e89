/*
 * Hands the reply to one page request from the fragment's loadActivities back to that fragment: a
 * parsed list goes to onActivitiesLoaded, and a server error or a failed request becomes a state
 * code for showState.
 */
package cn.albevex.activityparts.list;

import android.content.Context;
import android.view.View;

import cn.albevex.bean.ActivityItem;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

/**
 * One page of the collected activities. Errors show the error view while nothing is listed.
 */
class MyLikeRequestCallback extends HttpCallback<List<ActivityItem>> {
	final MyActivityListFragment2 fragment;

	MyLikeRequestCallback(MyActivityListFragment2 fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onNetworkComplete() {
		super.onNetworkComplete();
		// bodyView is the loading view that loadActivities(true) makes visible. It is hidden here
		// and the pull-to-refresh is ended once the network call completes.
		fragment.bodyView.setVisibility(View.GONE);
		fragment.listView.onRefreshComplete();
	}

	@Override
	protected void onPtSucc(String url, List<ActivityItem> data) {
		super.onPtSucc(url, data);
		fragment.onActivitiesLoaded(data);
	}

	@Override
	protected void onPtError(String url, Result.ErrorMsg errorMsg) {
		super.onPtError(url, errorMsg);
		// A server-reported error passes state 2 and a failed request passes state 1. The fragment
		// decides what each state shows.
		fragment.showState(2);
	}

	@Override
	protected void onFail(int code, String msg) {
		super.onFail(code, msg);
		fragment.showState(1);
	}
}
