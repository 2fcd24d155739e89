/*
 * Retry action for the circle list's error view: it hides the error stub, shows the loading body
 * and requests the category titles again.
 */
package cn.albevex.activity;

import android.view.View;

import cn.albevex.util.ListStateHelper;

class CircleListResultListener implements ListStateHelper.OnRetryListener {
    final CircleListActivity activity;

    CircleListResultListener(CircleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Result()
    {
        activity.errorStub.setVisibility(View.GONE);
        // CircleCategoryCallback hides this body again once the new request completes.
        activity.dialogBody.setVisibility(View.VISIBLE);
        activity.loadSortTitles();
    }
}
