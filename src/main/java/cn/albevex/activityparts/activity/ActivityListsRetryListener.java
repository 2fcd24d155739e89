package cn.albevex.activityparts.activity;

import cn.albevex.util.ListStateHelper;

/**
 * Retry on the error view: reloads the first page with the loading view.
 */
class ActivityListsRetryListener implements ListStateHelper.OnRetryListener {
    final ActivityLists activity;

    ActivityListsRetryListener(ActivityLists activity) {
        this.activity = activity;
    }

    @Override
    public void Result() {
        activity.pageNumber = 1;
        activity.loadActivityList(true);
    }
}
