/*
 * Switches MustBuyActivity's pager to the tapped tag's position. A mustbuy_tag statistics event is
 * logged first on every tap.
 */
package cn.albevex.activity;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.widget.PagerSlidingTabStrip;

/** A tapped tag opens its page. */
class TagClickListener implements PagerSlidingTabStrip.OnTagClickListener {
	final MustBuyActivity mustBuy;

	TagClickListener(MustBuyActivity mustBuy) {
		this.mustBuy = mustBuy;
	}

	@Override
	public void onTagClick(int position) {
		StatisticsUtil.onEvent(mustBuy, "mustbuy_tag");
		mustBuy.viewPager.setCurrentItem(position);
	}
}
