/*
 * Handles the message list's back button: reports the click to the NBSEventTrace instrumentation,
 * then behaves like the system back key.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MessageBackClickListener implements View.OnClickListener{
	final MyMessageList messageList;
	MessageBackClickListener(MyMessageList messageList) {
		this.messageList=messageList;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		messageList.onBackPressed();
	}
}
