/*
 * Retry handler for the error view of SignUpMembersFragmentB: rewinds to page 1, marks the next
 * result as a replacement, then requests members again.
 */
package cn.albevex.activityparts.list;

import cn.albevex.util.ListStateHelper;

class AltDialogRetryListener implements ListStateHelper.OnRetryListener {
	final SignUpMembersFragmentB fragment;

	AltDialogRetryListener(SignUpMembersFragmentB fragment) {
		this.fragment = fragment;
	}

	@Override
	public void Result() {
		fragment.page = 1;
		fragment.refreshing = true;
		fragment.loadMembers();
	}
}
