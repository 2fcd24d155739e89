package cn.albevex.activityparts.list;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down reloads from the first page; pull up loads the next one.
 */
class MyRelRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MyActivityListFragment fragment;

	MyRelRefreshListener(MyActivityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.page = 1;
		fragment.loadActivities(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadActivities(false);
	}
}
