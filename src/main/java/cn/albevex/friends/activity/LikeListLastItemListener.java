/*
 * Pages the likers list forward when its last row comes into view, using the page the activity
 * holds.
 */
package cn.albevex.friends.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Reaching the last liker loads the next page.
 */
class LikeListLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final LikeListActivity activity;

    LikeListLastItemListener(LikeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // page is not reset, so each call continues from the activity's current page.
        activity.loadPage();
    }
}
