/*
 * Turns the two pull gestures on the activity list into ActivityLists.loadActivityList(false), the
 * same call the last-row listener makes. The retry path passes true instead.
 */
package cn.albevex.activityparts.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down reloads from the first page; pull up loads the next one.
 */
class ActivityListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ActivityLists activity;

    ActivityListRefreshListener(ActivityLists activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The reset must come before the load, because loadActivityList reads the shared
        // pageNumber. A pull up leaves pageNumber as the previous load left it.
        activity.pageNumber = 1;
        activity.loadActivityList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadActivityList(false);
    }
}
