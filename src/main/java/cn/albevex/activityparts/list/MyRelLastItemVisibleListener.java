package cn.albevex.activityparts.list;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Reaching the last row loads the next page, unless a pull is already loading.
 */
class MyRelLastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final MyActivityListFragment fragment;

	MyRelLastItemVisibleListener(MyActivityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		if (!fragment.listView.isRefreshing()) {
			fragment.loadActivities(false);
		}
	}
}
