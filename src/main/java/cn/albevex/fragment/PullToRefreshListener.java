/*
 * Handles pulls on the MustBuyFragment list. A pull-down starts paging again, and a pull-up loads
 * the next page.
 */
package cn.albevex.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新监听器
 */
class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MustBuyFragment fragment;

    PullToRefreshListener(MustBuyFragment mustbuyfragment) {
        fragment = mustbuyfragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        // Setting page to 1 before loadList makes the load start over from the first page.
        fragment.page = 1;
        MustBuyFragment.loadList(fragment, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        MustBuyFragment.loadList(fragment, true);
    }
}
