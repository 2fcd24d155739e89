package cn.albevex.activity;

import cn.albevex.util.ListStateHelper;

/**
 * Tapping the error view of a circle's list loads the first page again.
 */
class ErrorRetryClickListener implements ListStateHelper.OnRetryListener {
    final PostsListActivity activity;

    ErrorRetryClickListener(PostsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Result() {
        activity.refresh();
    }
}
