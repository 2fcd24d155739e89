/*
 * When SignUpMgrActivity reports a state change, the managed sign-up list reloads from page 1 and
 * replaces its members. A false flag does nothing.
 */
package cn.albevex.activityparts.list;

import cn.albevex.activityparts.activity.SignUpMgrActivity;

/** 
* @Description: 监听报名信息
*/
class SignUpMgrStateListener implements SignUpMgrActivity.OnRefreshStateListener {
	final SignUpMgrMembersFragment fragment;
	SignUpMgrStateListener(SignUpMgrMembersFragment flag) {
		fragment = flag;
	}
	@Override
	public void onStateChanged(boolean stateChanged) {
		if (stateChanged) {
            fragment.page = 1;
            fragment.refreshing = true;
            fragment.loadMembers();
        }		
	}
}
