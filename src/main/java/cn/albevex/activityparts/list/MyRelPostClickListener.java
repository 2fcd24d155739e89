/*
 * Click handler for MyActivityListFragment's post button: records a click trace and a statistics
 * event, then calls the fragment's requestCheckLevel.
 */
package cn.albevex.activityparts.list;

import android.view.View;

import cn.albevex.util.StatisticsUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MyRelPostClickListener implements View.OnClickListener {
	final MyActivityListFragment fragment;

	MyRelPostClickListener(MyActivityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		StatisticsUtil.onEvent(fragment.getActivity(), "myRelPostAct");
		fragment.requestCheckLevel();
	}
}
