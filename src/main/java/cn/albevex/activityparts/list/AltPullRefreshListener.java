/*
 * Pull-to-refresh handler: flags the next result as a replacement, rewinds to page 1 and reloads
 * the members.
 */
package cn.albevex.activityparts.list;

import cn.albevex.view.RefleshListView;

class AltPullRefreshListener implements RefleshListView.OnRefreshListener {
	final SignUpMembersFragmentB fragment;

	AltPullRefreshListener(SignUpMembersFragmentB fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refreshing = true;
		fragment.page = 1;
		fragment.loadMembers();
	}
}
