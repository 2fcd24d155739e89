/*
 * Reacts to pulls on the likers list, either starting the paging over or continuing it, by setting
 * the activity's page field and calling loadPage.
 */
package cn.albevex.friends.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down loads the first page again; pull-up loads the next one.
 */
class LikeListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final LikeListActivity activity;

    LikeListRefreshListener(LikeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting page to 1 first makes loadPage fetch the first page again instead of the next
        // one.
        activity.page = 1;
        activity.loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same fetch as the last-item listener, continuing from the current page.
        activity.loadPage();
    }
}
