/*
 * Routes the list-state helper's retry callback, named Result, to the same requestFormList call
 * that the pull-down refresh uses, through a held activity reference.
 */
package cn.albevex.activityparts.activity;

import cn.albevex.util.ListStateHelper;

/** Loads the sign-up form again. */
class SignUpRetryListener implements ListStateHelper.OnRetryListener {
    final PartSignUpActivity activity;

    SignUpRetryListener(PartSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Result() {
        activity.requestFormList();
    }
}
