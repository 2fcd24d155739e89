/*
 * Retry from ComplaintActivity's error view. It calls loadReasons, which repeats the reasons
 * request.
 */
package cn.albevex.activityparts.activity;

import cn.albevex.util.ListStateHelper;

/** Loads the complaint reasons again. */
class ComplaintRetryListener implements ListStateHelper.OnRetryListener {
    final ComplaintActivity activity;

    ComplaintRetryListener(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Result() {
        activity.loadReasons();
    }
}
