package cn.albevex.activityparts.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Reaching the last row loads the next page, unless a pull is already loading.
 */
class ActivityListLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final ActivityLists activity;

    ActivityListLastItemListener(ActivityLists activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!activity.listView.isRefreshing()) {
            activity.loadActivityList(false);
        }
    }
}
