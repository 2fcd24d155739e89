/*
 * Handles the response to the sign-up submission for PartSignUpActivity. The network-complete hook
 * dismisses the activity's loadingDialog, which must already exist, and a successful body goes to
 * onApplySuccess.
 */
package cn.albevex.activityparts.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/** The sign-up was taken. */
class SubmitApplyCallback extends HttpCallback<String> {
    final PartSignUpActivity activity;

    SubmitApplyCallback(PartSignUpActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onPtSucc(String url, String body) {
        activity.onApplySuccess(body);
    }
}
