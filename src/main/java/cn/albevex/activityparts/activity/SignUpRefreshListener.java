/*
 * Forwards each pull-to-refresh on the sign-up screen's list to the activity's requestFormList,
 * holding only a reference to that activity.
 */
package cn.albevex.activityparts.activity;

import cn.albevex.view.RefleshListView;

/** Pulling the form down loads it again. */
class SignUpRefreshListener implements RefleshListView.OnRefreshListener {
    final PartSignUpActivity activity;

    SignUpRefreshListener(PartSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestFormList();
    }
}
