package cn.albevex.activityparts.list;

import android.content.Context;

import cn.albevex.activityparts.bean.CheckLevel;
import cn.albevex.http.HttpCallback;

/**
 * The answer to "may this user post an activity": a yes opens the post screen. The loading dialog
 * closes either way.
 */
class MyRelCheckLevelListener extends HttpCallback<CheckLevel> {
	final MyActivityListFragment fragment;

	MyRelCheckLevelListener(MyActivityListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onNetworkComplete() {
		super.onNetworkComplete();
		fragment.loadingDialog.dismiss();
	}

	@Override
	protected void onPtSucc(String url, CheckLevel data) {
		super.onPtSucc(url, data);
		fragment.openPostParts(data);
	}
}
