/*
 * Asks MustBuyFragment for the next page each time the last row of its list comes into view.
 * Nothing here stops repeated calls.
 */
package cn.albevex.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 滚动到最后一项监听器
 */
class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MustBuyFragment fragment;

    LastItemVisibleListener(MustBuyFragment mustbuyfragment) {
        fragment = mustbuyfragment;
    }

    @Override
    public void onLastItemVisible() {
        MustBuyFragment.loadList(fragment, true);
    }
}
