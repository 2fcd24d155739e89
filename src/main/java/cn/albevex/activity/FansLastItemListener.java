package cn.albevex.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Reaching the last fan loads the next page. */
class FansLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final FansList fansList;

    FansLastItemListener(FansList fansList) {
        this.fansList = fansList;
    }

    @Override
    public void onLastItemVisible() {
        fansList.loadFans(true);
    }
}
