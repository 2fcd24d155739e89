/*
 * The retry action in the error view reloads the managed sign-up list from page 1 with refreshing
 * set, so the reply replaces the members.
 */
package cn.albevex.activityparts.list;

import cn.albevex.util.ListStateHelper;

/** 
* @Description: 点击重新加载
*/
class SignUpMgrReloadListener implements ListStateHelper.OnRetryListener {
	final SignUpMgrMembersFragment fragment;
	SignUpMgrReloadListener(SignUpMgrMembersFragment mgrMembersFragment) {
		fragment = mgrMembersFragment;
	}
	@Override
	public void Result() {
		fragment.page = 1;
		fragment.refreshing = true;
		fragment.loadMembers();
	}
}
