package cn.albevex.activityparts.list;

import cn.albevex.util.ListStateHelper;

/**
 * Retry on the error view: reloads the first page with the loading view.
 */
class MyLikeRetryListener implements ListStateHelper.OnRetryListener {
	final MyActivityListFragment2 fragment;

	MyLikeRetryListener(MyActivityListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void Result() {
		fragment.page = 1;
		fragment.loadActivities(true);
	}
}
