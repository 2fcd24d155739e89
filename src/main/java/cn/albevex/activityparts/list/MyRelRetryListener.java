package cn.albevex.activityparts.list;

import cn.albevex.util.ListStateHelper;

/**
 * Retry on the error view: reloads the first page with the loading view.
 */
class MyRelRetryListener implements ListStateHelper.OnRetryListener {
	final MyActivityListFragment fragment;

	MyRelRetryListener(MyActivityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void Result() {
		fragment.page = 1;
		fragment.loadActivities(true);
	}
}
