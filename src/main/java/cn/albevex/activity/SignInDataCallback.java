/*
 * Callback of SignInActivity's sign-in request: onNetworkComplete closes loadDialog, and onPtSucc
 * passes the SignInDataBean to showSignInPopup.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.bean.SignInDataBean;
import cn.albevex.http.HttpCallback;

/** The user signed in for the day: the reward is shown. */
class SignInDataCallback extends HttpCallback<SignInDataBean> {
    final SignInActivity activity;

    SignInDataCallback(SignInActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        activity.loadDialog.dismiss();
    }

    @Override
    protected void onPtSucc(String url, SignInDataBean data) {
        // The data is passed on as received, and showSignInPopup builds the reward view from it.
        activity.showSignInPopup(data);
    }
}
