package cn.albevex.friends.activity;

import cn.albevex.util.ListStateHelper;

/**
 * A tap on the error view loads the current page again.
 */
class BlackListReloadListener implements ListStateHelper.OnRetryListener {
    final BlackListActivity activity;

    BlackListReloadListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Result() {
        activity.loadPage();
    }
}
