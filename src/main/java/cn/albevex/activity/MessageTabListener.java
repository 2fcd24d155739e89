/*
 * Keeps the message list's current tab in step with the pager: on each selection it stores the
 * position in defaultPosition and then calls trackPage.
 */
package cn.albevex.activity;

import cn.albevex.view.widget.PagerTagTitle;

class MessageTabListener implements PagerTagTitle.OnScrollTitlePageChangeListener{
	final MyMessageList messageList;

	MessageTabListener(MyMessageList messageList) {
		this.messageList = messageList;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int position) {
		messageList.defaultPosition = position;
		messageList.trackPage();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
}
