/*
 * Rebuilds the second tab title from the follower fragment's count whenever that count changes,
 * then pushes the whole title array back to the tab strip.
 */
package cn.albevex.activity;

import cn.albevex.fragment.FollowerFragment;

class FansTextCallback implements FollowerFragment.CountListener{
	final MyFollowAndFollowers followers;

	FansTextCallback(MyFollowAndFollowers followers) {
		this.followers=followers;
	}

	@Override
	public void onCountChanged(String tag) {
		followers.titles[1] = String.format(
				followers.getString(R.string.fans_text),
				followers.followerFragment.followCount);
		followers.tagTitle.setTitles(followers.titles);
	}
}
