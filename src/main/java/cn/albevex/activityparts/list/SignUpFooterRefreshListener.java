/*
 * A footer pull on the sign-up grid loads the next page: loadMembers runs with the current page
 * and with refreshing left unchanged, so the reply is appended.
 */
package cn.albevex.activityparts.list;

import cn.albevex.view.PullToRefreshEveryView;

/** 
* @Description: 上拉加载
*/
class SignUpFooterRefreshListener implements PullToRefreshEveryView.OnFooterRefreshListener {
	final SignUpMembersFragment fragment;

	SignUpFooterRefreshListener(SignUpMembersFragment signUpMembersFragment) {
		fragment = signUpMembersFragment;
	}

	@Override
	public void onFooterRefresh(PullToRefreshEveryView view) {
		fragment.loadMembers();
	}
}
