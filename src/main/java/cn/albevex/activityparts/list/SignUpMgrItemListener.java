/*
 * On a row click the list is redrawn, the status hint is re-checked against the current members,
 * and the clicked check status is reported to the host activity.
 */
package cn.albevex.activityparts.list;

import cn.albevex.activityparts.adapter.SignUpMembersAdapter;

/** 
* @Description: 活动报名item点击
*/
class SignUpMgrItemListener implements SignUpMembersAdapter.OnMemberClickListener {
	final SignUpMgrMembersFragment fragment;
	SignUpMgrItemListener(SignUpMgrMembersFragment mgrMembersFragment) {
		fragment = mgrMembersFragment;
	}
	@Override
	public void onMemberClick(String checkStatus) {
		fragment.adapter.notifyDataSetChanged();
		fragment.showStatusHint();
		fragment.listener.onStatusChosen(checkStatus);
	}
}
