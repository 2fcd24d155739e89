/*
 * Relays a member click from the adapter: redraws the list, re-evaluates the empty or error view,
 * and then hands the check state to the host activity's listener.
 */
package cn.albevex.activityparts.list;

import cn.albevex.activityparts.adapter.SignUpMembersAdapter;

class MemberItemClickListener implements SignUpMembersAdapter.OnMemberClickListener {
	final SignUpMembersFragment2 fragment;

	MemberItemClickListener(SignUpMembersFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMemberClick(String checkState) {
		fragment.adapter.notifyDataSetChanged();
		fragment.refreshEmptyState();
		fragment.listener.onStateChanged(checkState);
	}
}
