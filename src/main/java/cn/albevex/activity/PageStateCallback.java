package cn.albevex.activity;

import cn.albevex.util.ListStateHelper;

/**
 * Tapping the error view of the more-essence-posts page loads its first page again.
 */
class PageStateCallback implements ListStateHelper.OnRetryListener {
    final MoreCreamDetailPosts activity;

    PageStateCallback(MoreCreamDetailPosts activity) {
        this.activity = activity;
    }

    @Override
    public void Result() {
        activity.page = 1;
        activity.loadPosts(true);
    }
}
