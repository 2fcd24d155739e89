/*
 * A header pull restarts the sign-up grid. Setting refreshing and page 1 before loadMembers makes
 * onMembersLoaded replace the members with the first page.
 */
package cn.albevex.activityparts.list;

import cn.albevex.view.PullToRefreshEveryView;

/** 
* @Description: 下拉刷新监听器
*/
class SignUpHeaderRefreshListener implements PullToRefreshEveryView.OnHeaderRefreshListener {
	final SignUpMembersFragment fragment;

	SignUpHeaderRefreshListener(SignUpMembersFragment signUpMembersFragment) {
		fragment = signUpMembersFragment;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshEveryView view) {
		fragment.refreshing = true;
		fragment.page = 1;
		fragment.loadMembers();
	}
}
