/*
 * Closes the notice settings screen's loading dialog when run, reaching it through the stored
 * callback's activity.
 */
package cn.albevex.activity;

class DismissDialogRunnable implements Runnable{
	final NoticeLoadCallback callback;
	DismissDialogRunnable(NoticeLoadCallback callback) {
		this.callback=callback;
	}
	@Override
	public void run() {
		callback.noticeActivity.loadingDialog.dismiss();
	}
}
