package cn.albevex.activity;

import cn.albevex.view.RefleshListView;

/**
 * Reaching the end of the more-essence-posts page loads its next page.
 */
class LoadMoreListener implements RefleshListView.OnLoadMoreListener {
    final MoreCreamDetailPosts activity;

    LoadMoreListener(MoreCreamDetailPosts activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadPosts(false);
    }
}
