/*
 * Drives paging of FansList from the pull-to-refresh gestures; both directions call
 * loadFans(true), and only pull-down first resets the shared page counter to 1.
 */
package cn.albevex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull-down loads the first page again; pull-up loads the next one. */
class FansRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FansList fansList;

    FansRefreshListener(FansList fansList) {
        this.fansList = fansList;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fansList.page = 1;
        fansList.loadFans(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page counter is left untouched here.
        fansList.loadFans(true);
    }
}
