/*
 * Records a statistics event each time a tab is chosen on the follow and fans screen; the two
 * scroll callbacks are left empty.
 */
package cn.albevex.activity;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.widget.PagerTagTitle;

class FollowTabListener implements PagerTagTitle.OnScrollTitlePageChangeListener {
	final MyFollowAndFollowers followers;

	FollowTabListener(MyFollowAndFollowers followers) {
		this.followers=followers;
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageSelected(int index) {
		// Index 0 is the follow list; every other index, not only 1, is counted as the fans list.
		if (index == 0) {
			StatisticsUtil.onEvent(followers, "my_followlist");
		} else {
			StatisticsUtil.onEvent(followers, "my_fanslist");
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
}
