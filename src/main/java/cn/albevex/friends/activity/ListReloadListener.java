package cn.albevex.friends.activity;

import cn.albevex.util.ListStateHelper;

/**
 * A tap on the error view of a talk loads the talk and its comments again.
 */
class ListReloadListener implements ListStateHelper.OnRetryListener {
    final TalkDetailActivity activity;

    ListReloadListener(TalkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Result() {
        activity.page = 1;
        activity.pageingResetFlag = true;
        activity.loadDetail();
    }
}
