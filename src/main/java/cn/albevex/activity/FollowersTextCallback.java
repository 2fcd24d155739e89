/*
 * Works like the fans callback but for the first tab: on a count change it formats the following
 * fragment's count into titles[0] and refreshes the tab strip.
 */
package cn.albevex.activity;

import cn.albevex.fragment.AttentionFragment;

class FollowersTextCallback implements AttentionFragment.CountListener {
	final MyFollowAndFollowers followers;

	FollowersTextCallback(MyFollowAndFollowers followers) {
		this.followers = followers;
	}

	@Override
	public void onCountChanged(String tag) {
		followers.titles[0] = String.format(
				followers.getString(R.string.followers_text),
				followers.followingFragment.followCount);
		followers.tagTitle.setTitles(followers.titles);
	}
}
