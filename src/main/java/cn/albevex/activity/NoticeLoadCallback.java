/*
 * Fetches the notice setting and applies it: the server's midnight-notice value is stored on the
 * activity, written under the "remindyesorno" preference when not empty, and the switch is redrawn
 * for that key. On completion the loading dialog is dismissed after a delay.
 */
package cn.albevex.activity;

import android.content.Context;
import android.os.Handler;

import cn.albevex.bean.NoticeBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StringUtil;

class NoticeLoadCallback extends HttpCallback<NoticeBean> {
	final NoticeSettingActivity noticeActivity;

	NoticeLoadCallback(NoticeSettingActivity noticeActivity, Context context) {
		super(context);
		this.noticeActivity = noticeActivity;
	}

	@Override
	protected void onPtSucc(String tag, NoticeBean response) {
		onNoticeLoaded(tag, response);
	}

	protected void onNoticeLoaded(String tag, NoticeBean response) {
		if (response != null) {
			noticeActivity.operation = response.getIs_midnightnotice();
			// An empty value is not written, so the stored preference keeps its earlier value.
			if (!StringUtil.isEmpty(noticeActivity.operation)) {
				PrefsUtil.put(
						noticeActivity.getApplicationContext(),
						"remindyesorno",
						(Object) noticeActivity.operation);
			}
			noticeActivity.toggleSwitch(
					noticeActivity.modeText,
					"remindyesorno");
		}
		super.onPtSucc(tag, response);
	}

	@Override
	public void onNetworkComplete() {
		// Dismissal waits 800 ms through DismissDialogRunnable; the Handler is bound to the
		// calling thread's looper.
		new Handler().postDelayed(new DismissDialogRunnable(this), 800L);
		super.onNetworkComplete();
	}
}
