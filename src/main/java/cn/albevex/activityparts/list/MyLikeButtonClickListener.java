/*
 * Click handler for the empty-state button of MyActivityListFragment2: records a click trace and a
 * statistics event, then opens ActivityLists through the shared ActivityRouter.
 */
package cn.albevex.activityparts.list;

import android.content.Intent;
import android.view.View;

import cn.albevex.activityparts.activity.ActivityLists;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.StatisticsUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MyLikeButtonClickListener implements View.OnClickListener {
	final MyActivityListFragment2 fragment;

	MyLikeButtonClickListener(MyActivityListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		StatisticsUtil.onEvent(fragment.getActivity(), "myLikeToAct");
		Intent intent = new Intent(fragment.getActivity(), ActivityLists.class);
		ActivityRouter.getInstance().startActivity(fragment.getActivity(), intent);
	}
}
