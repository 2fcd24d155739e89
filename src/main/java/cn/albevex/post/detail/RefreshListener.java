/*
 * Connects pull-to-refresh to paging. A pull down resets to page 1 without the full-page loader. A
 * pull up and the last-item listener both go through loadNextPage, which uses loadingMore and
 * pageCount to guard against double loads.
 */
package cn.albevex.post.detail;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉重新加载第1页，上拉加载下一页
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final DetailActivity activity;

    RefreshListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clears loadingMore so that a stuck next-page flag cannot block paging after the reload.
        activity.loadingMore = false;
        activity.currentPage = 1;
        activity.getStrategy().loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!loadNextPage(activity)) {
            // No load was started, so the pull-up indicator is ended here rather than by the
            // request's onFinish.
            activity.listView.onRefreshComplete();
        }
    }

    /**
     * @return 开始加载了下一页
     */
    static boolean loadNextPage(DetailActivity activity) {
        // Example: with currentPage 3 and pageCount 3 it returns false; with currentPage 2 it
        // moves to page 3, sets loadingMore and loads.
        if (activity.loadingMore || activity.currentPage >= activity.pageCount) {
            return false;
        }
        activity.loadingMore = true;
        activity.currentPage++;
        activity.getStrategy().loadData(false);
        return true;
    }
}
