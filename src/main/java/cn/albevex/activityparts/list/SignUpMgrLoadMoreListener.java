/*
 * Load-more on the managed sign-up list requests the fragment's current page, which
 * onMembersLoaded advanced after the last non-empty reply.
 */
package cn.albevex.activityparts.list;

import cn.albevex.view.RefleshListView;

/** 
* @Description: 加载更多
*/
class SignUpMgrLoadMoreListener implements RefleshListView.OnLoadMoreListener {
	final SignUpMgrMembersFragment fragment;
	SignUpMgrLoadMoreListener(SignUpMgrMembersFragment mgrMembersFragment) {
		fragment = mgrMembersFragment;
	}
	@Override
	public void onLoadMore() {
		fragment.loadMembers();
	}
}
