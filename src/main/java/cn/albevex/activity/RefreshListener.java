package cn.albevex.activity;

import cn.albevex.view.RefleshListView;

/**
 * Pulling down the more-essence-posts page loads its first page again.
 */
class RefreshListener implements RefleshListView.OnRefreshListener {
    final MoreCreamDetailPosts activity;

    RefreshListener(MoreCreamDetailPosts activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.loadPosts(false);
    }
}
