package cn.albevex.friends.activity;

import cn.albevex.util.ListStateHelper;

/**
 * A tap on the error view loads the current page again.
 */
class LikeListReloadListener implements ListStateHelper.OnRetryListener {
    final LikeListActivity activity;

    LikeListReloadListener(LikeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Result() {
        activity.loadPage();
    }
}
