package cn.albevex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

/**
 * The selected tab of the same-city page: its title is marked and its list loads when it has not
 * yet.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SameCityActivity activity;

    TabPageChangeListener(SameCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedIndex = position;
        activity.tabPosition = position;
        activity.highlightTab(position);
        Fragment fragment = (Fragment) activity.pagerAdapter.instantiateItem(activity.viewPager, position);
        fragment.setUserVisibleHint(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
