/*
 * Load-more handler: requests the fragment's current page, which already points one past the last
 * page loaded, so the result is appended.
 */
package cn.albevex.activityparts.list;

import cn.albevex.view.RefleshListView;

class AltLoadMoreListener implements RefleshListView.OnLoadMoreListener {
	final SignUpMembersFragmentB fragment;

	AltLoadMoreListener(SignUpMembersFragmentB fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.loadMembers();
	}
}
