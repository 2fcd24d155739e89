/*
 * Retry action for the posts list: shows the loading body again, then reloads passing true, unlike
 * refresh and load-more.
 */
package cn.albevex.activity;

import android.view.View;

import cn.albevex.util.ListStateHelper;

class PostsListResultCallback implements ListStateHelper.OnRetryListener {
	final PostsList postsList;

	PostsListResultCallback(PostsList postsList) {
		this.postsList = postsList;
	}

	@Override
	public void Result() {
		postsList.dialogBody.setVisibility(View.VISIBLE);
		postsList.loadPosts(true);
	}
}
