/*
 * Drives CommentActivity.requestComments from the pull gestures. The page to load comes from the
 * shared pageNumber, which CommentListCallback advances after each non-empty page.
 */
package cn.albevex.activityparts.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull-down loads the first page again; pull-up loads the next one. */
class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CommentActivity activity;

    CommentRefreshListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting first makes requestComments ask for page 1, and the callback then clears the
        // old list.
        activity.pageNumber = 1;
        activity.requestComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestComments();
    }
}
