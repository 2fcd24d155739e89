/*
 * Retry handler for the error view of SignUpMembersFragment2: rewinds to page 1, flags the next
 * result as a replacement, then requests members again.
 */
package cn.albevex.activityparts.list;

import cn.albevex.util.ListStateHelper;

class DialogRetryListener implements ListStateHelper.OnRetryListener {
	final SignUpMembersFragment2 fragment;

	DialogRetryListener(SignUpMembersFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void Result() {
		fragment.page = 1;
		fragment.refreshing = true;
		fragment.loadMembers();
	}
}
