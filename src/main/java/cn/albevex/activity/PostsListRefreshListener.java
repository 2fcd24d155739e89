/*
 * Refresh sets loadMode 2, resets page to 1, then loads posts passing false, as load-more does.
 */
package cn.albevex.activity;

import cn.albevex.view.RefleshListView;

class PostsListRefreshListener implements RefleshListView.OnRefreshListener {
	final PostsList postsList;

	PostsListRefreshListener(PostsList postsList) {
		this.postsList = postsList;
	}

	@Override
	public void onRefresh() {
		postsList.loadMode = 2;
		postsList.page = 1;
		postsList.loadPosts(false);
	}
}
