/*
 * Registered with SignUpMgrActivity as its secondary refresh listener. When refreshList is true,
 * it restarts loading from page 1 in replace mode; otherwise it does nothing.
 */
package cn.albevex.activityparts.list;

import cn.albevex.activityparts.activity.SignUpMgrActivity;

class AltSignUpRefreshListener implements SignUpMgrActivity.OnSecondaryRefreshListener {
	final SignUpMembersFragmentB fragment;

	AltSignUpRefreshListener(SignUpMembersFragmentB fragment) {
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
