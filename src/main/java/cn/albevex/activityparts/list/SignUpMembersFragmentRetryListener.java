/*
 * Resets the members fragment's page and refreshing fields, then calls loadMembers. The fields are
 * set first so that call sees them.
 */
package cn.albevex.activityparts.list;

import cn.albevex.util.ListStateHelper;

/** Retry loads the members again from page 1. */
class SignUpMembersFragmentRetryListener implements ListStateHelper.OnRetryListener {
	final SignUpMembersFragment fragment;

	SignUpMembersFragmentRetryListener(SignUpMembersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void Result() {
		fragment.page = 1;
		fragment.refreshing = true;
		fragment.loadMembers();
	}
}
