/*
 * Reloads the notice settings when run, by calling loadSettings on the held activity.
 */
package cn.albevex.activity;

class RefreshNoticeRunnable implements Runnable{
	final NoticeSettingActivity noticeActivity;
	RefreshNoticeRunnable(NoticeSettingActivity noticeActivity){
		this.noticeActivity=noticeActivity;
	}
	@Override
	public void run() {
		noticeActivity.loadSettings();
	}
}
