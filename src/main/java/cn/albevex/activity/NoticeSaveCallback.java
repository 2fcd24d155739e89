/*
 * After the notice setting is saved, redraws the switch for the "remindyesorno" key and then lets
 * the base class handle success; unlike the load path, the loading dialog is closed as soon as the
 * network call completes, with no delay.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

class NoticeSaveCallback extends HttpCallback<String> {
	final NoticeSettingActivity noticeActivity;

	NoticeSaveCallback(NoticeSettingActivity noticeActivity, Context context) {
		super(context);
		this.noticeActivity=noticeActivity;
	}

	@Override
	protected void onPtSucc(String tag, String response) {
		onNoticeSaved(tag, response);
	}

	protected void onNoticeSaved(String tag, String response) {
		noticeActivity.toggleSwitch(
				noticeActivity.modeText,
				"remindyesorno");
		super.onPtSucc(tag, response);
	}

	@Override
	public void onNetworkComplete() {
		noticeActivity.loadingDialog.dismiss();
		super.onNetworkComplete();
	}
}
