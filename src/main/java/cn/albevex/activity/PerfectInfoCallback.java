/*
 * Passes the reply of the save request to PerfectInfo.onInfoSaved before the base success
 * handling, and dismisses the activity's loading dialog when the network call completes.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

class PerfectInfoCallback extends HttpCallback<String> {
	final PerfectInfo perfectInfo;

	PerfectInfoCallback(PerfectInfo perfectInfo, Context context) {
		super(context);
		this.perfectInfo=perfectInfo;
	}

	@Override
	protected void onPtSucc(String tag, String response) {
		onInfoSaved(tag, response);
	}

	protected void onInfoSaved(String tag, String response) {
		perfectInfo.onInfoSaved(response);
		super.onPtSucc(tag, response);
	}

	@Override
	public void onNetworkComplete() {
		perfectInfo.loadingDialog.dismiss();
		super.onNetworkComplete();
	}
}
