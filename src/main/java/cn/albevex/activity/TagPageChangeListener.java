/*
 * Recolours MustBuyActivity's tag titles when a page is selected and records the selected position
 * in selectedIndex. The scrolling callbacks do nothing.
 */
package cn.albevex.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

/** The tag of the selected page is shown in green, the others in the normal colour. */
class TagPageChangeListener implements ViewPager.OnPageChangeListener {
	final MustBuyActivity mustBuy;

	TagPageChangeListener(MustBuyActivity mustBuy) {
		this.mustBuy = mustBuy;
	}

	@Override
	public void onPageSelected(int position) {
		int normal = mustBuy.getResources().getColor(R.color.deep_brown);
		int selected = mustBuy.getResources().getColor(R.color.weak_green);
		// Every child of the tab container is repainted, not only the old and new tabs, so no
		// stale selected colour is left. The cast expects each child to be a TextView.
		for (int i = 0; i < mustBuy.tabStrip.tabsContainer.getChildCount(); i++) {
			((TextView) mustBuy.tabStrip.tabsContainer.getChildAt(i)).setTextColor(i == position ? selected : normal);
		}
		mustBuy.selectedIndex = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
