/*
 * Handles pulls on the follow list. A pull-down starts again from page 1, and a pull-up asks for
 * the next page.
 */
package cn.albevex.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final AttentionFragment fragment;

	AttentionRefreshListener(AttentionFragment attentionfragment) {
		fragment = attentionfragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
		// Resetting page makes onDataLoaded clear the list before adding the reply.
		fragment.page = 1;
		fragment.loadFollowers(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
		fragment.loadFollowers(true);
	}	
}
