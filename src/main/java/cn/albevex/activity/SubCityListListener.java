/*
 * Receives the tab list of a municipality for SameCityActivity and fills its pager and tab strip
 * with it. An empty list, a server error and a network failure each go to showErrorState, each
 * with its own code. showTabs is static and takes the activity as a parameter, so it does not
 * depend on this callback's state.
 */
package cn.albevex.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.bean.SameCityBigListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.util.StringUtil;

import java.util.List;

/**
 * The tabs of a municipality's same-city page (its districts and boards).
 */
class SubCityListListener extends HttpCallback<List<SameCityBigListBean>> {
    final SameCityActivity activity;

    SubCityListListener(SameCityActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onPtSucc(String url, List<SameCityBigListBean> tabs) {
        showTabs(activity, tabs);
    }

    /** One page per tab, the tab chosen last selected; then the banner ads load. */
    static void showTabs(SameCityActivity activity, List<SameCityBigListBean> tabs) {
        // When StringUtil.isNotEmpty rejects the list, the error state shows and the tabs already
        // loaded stay as they were.
        if (!StringUtil.isNotEmpty(tabs)) {
            activity.showErrorState(14);
            return;
        }
        // The list is refilled in place rather than reassigned, so code holding the same list
        // object sees the new tabs.
        activity.cityList.clear();
        activity.cityList.addAll(tabs);
        // A remembered tab beyond the new list falls back to the first tab. For example,
        // tabPosition 5 with 3 tabs becomes 0, so setCurrentItem and highlightTab get a valid
        // index.
        if (activity.tabPosition >= tabs.size()) {
            activity.tabPosition = 0;
        }
        activity.selectedIndex = activity.tabPosition;
        // The pager and the strip are both notified before the page is switched, so setCurrentItem
        // sees the new page count.
        activity.pagerAdapter.notifyDataSetChanged();
        activity.tabStrip.notifyDataSetChanged();
        activity.dialogBody.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.viewPager.setCurrentItem(activity.tabPosition);
        activity.highlightTab(activity.tabPosition);
        activity.loadAds();
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
        activity.showErrorState(2);
    }

    @Override
    protected void onFail(int code, String msg) {
        activity.showErrorState(1);
    }
}
