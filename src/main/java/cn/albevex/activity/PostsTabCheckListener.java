/*
 * Switches the posts list filter when a tab radio button is checked; each case sets its filter
 * fields, returns to page 1 in loadMode 2, and reloads passing true.
 */
package cn.albevex.activity;

import android.widget.RadioGroup;

import cn.albevex.util.StatisticsUtil;

class PostsTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final PostsList postsList;

	PostsTabCheckListener(PostsList postsList) {
		this.postsList = postsList;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id matching none of the three cases changes nothing.
		switch (checkedId) {
		case R.id.rb_postsrecommend:
			postsList.digestFilter = "";
			postsList.digest = "";
			postsList.loadMode = 2;
			postsList.page = 1;
			// Only this tab sets the title back to fidName.
			postsList.titleTv.setText(postsList.fidName);
			postsList.loadPosts(true);
			break;

		case R.id.rb_postscream:
			postsList.digest = "1";
			postsList.digestFilter = "";
			postsList.loadMode = 2;
			postsList.page = 1;
			StatisticsUtil.onEvent(postsList, "list_essence");
			postsList.loadPosts(true);
			break;

		case R.id.rb_newwrite:
			// This case changes type and tells the adapter, but leaves digestFilter as it was; the
			// other two tabs do not reset type.
			postsList.digest = "0";
			postsList.type = "2";
			postsList.loadMode = 2;
			postsList.page = 1;
			StatisticsUtil.onEvent(postsList, "list_latestwrite");
			postsList.adapter.setType(postsList.type);
			postsList.loadPosts(true);
			break;
		}
	}
}
