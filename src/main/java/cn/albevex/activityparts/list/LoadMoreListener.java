/*
 * Load-more handler: requests the fragment's current page, which already points past the last page
 * loaded, so its result is appended.
 */
package cn.albevex.activityparts.list;

import cn.albevex.view.RefleshListView;

class LoadMoreListener implements RefleshListView.OnLoadMoreListener {
	final SignUpMembersFragment2 fragment;

	LoadMoreListener(SignUpMembersFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.loadMembers();
	}
}
