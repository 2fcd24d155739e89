/*
 * A pull-down on the managed sign-up list requests page 1 with refreshing set, so onMembersLoaded
 * replaces the members instead of appending.
 */
package cn.albevex.activityparts.list;

import cn.albevex.view.RefleshListView;

/** 
* @Description: 监听下拉刷新 
*/
class SignUpMgrHeaderRefreshListener implements RefleshListView.OnRefreshListener {
	final SignUpMgrMembersFragment fragment;

	SignUpMgrHeaderRefreshListener(SignUpMgrMembersFragment mgrMembersFragment) {
		fragment = mgrMembersFragment;
	}

	@Override
	public void onRefresh() {
		fragment.refreshing = true;
		fragment.page = 1;
		fragment.loadMembers();
	}
}
