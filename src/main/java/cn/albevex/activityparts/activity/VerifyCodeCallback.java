/*
 * Handles the verification-code request for PartSignUpActivity. The network-complete hook
 * dismisses the activity's loadingDialog, which must already exist, and a successful body goes to
 * onCodeSent.
 */
package cn.albevex.activityparts.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/** The SMS code was sent to the new phone. */
class VerifyCodeCallback extends HttpCallback<String> {
    final PartSignUpActivity activity;

    VerifyCodeCallback(PartSignUpActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onPtSucc(String url, String body) {
        activity.onCodeSent(body);
    }
}
