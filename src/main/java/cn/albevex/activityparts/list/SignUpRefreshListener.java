/*
 * Registered with SignUpMgrActivity as its data refresh listener. When refreshList is true, it
 * reloads from page 1 in replace mode; a false value is ignored.
 */
package cn.albevex.activityparts.list;

import cn.albevex.activityparts.activity.SignUpMgrActivity;

class SignUpRefreshListener implements SignUpMgrActivity.OnDataRefreshListener {
	final SignUpMembersFragment2 fragment;

	SignUpRefreshListener(SignUpMembersFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(boolean refreshList) {
		if (refreshList) {
			fragment.page = 1;
			fragment.refreshing = true;
			fragment.loadMembers();
		}
	}
}
