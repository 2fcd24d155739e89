package cn.albevex.activity;

import cn.albevex.view.widget.PagerSlidingTabStrip;

/**
 * A tap on a tab of the same-city page shows that tab's posts.
 */
class TabClickListener implements PagerSlidingTabStrip.OnTagClickListener {
    final SameCityActivity activity;

    TabClickListener(SameCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(int position) {
        // Set first: the tab's list loads itself once it is shown as the selected tab.
        activity.tabPosition = position;
        activity.viewPager.setCurrentItem(position);
    }
}
