/*
 * Passes the last-visible-item event to RefreshListener.loadNextPage, so it shares that method's
 * guard against double loads and against going past pageCount.
 */
package cn.albevex.post.detail;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 滚到最后一楼时加载下一页（还有下一页且没在加载时）
 */
class LastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final DetailActivity activity;

    LastItemListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        RefreshListener.loadNextPage(activity);
    }
}
