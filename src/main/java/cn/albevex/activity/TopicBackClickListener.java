/*
 * Back button handler for the topic screen: reports the click to NBSEventTrace, then runs the
 * activity's normal back-press behavior.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TopicBackClickListener implements View.OnClickListener{
	final MyTopicActivity topicActivity;
	TopicBackClickListener(MyTopicActivity topicActivity){
		this.topicActivity=topicActivity;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		topicActivity.onBackPressed();
	}
}
