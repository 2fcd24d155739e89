/*
 * Load more sets loadMode 1 and loads posts passing false, keeping the current page.
 */
package cn.albevex.activity;

import cn.albevex.view.RefleshListView;

class PostsListLoadMoreListener implements RefleshListView.OnLoadMoreListener {
	final PostsList postsList;

	PostsListLoadMoreListener(PostsList postsList) {
		this.postsList = postsList;
	}

	@Override
	public void onLoadMore() {
		postsList.loadMode = 1;
		postsList.loadPosts(false);
	}
}
