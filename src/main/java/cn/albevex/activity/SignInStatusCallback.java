/*
 * Serves SignInActivity's sign-in status request. When the request ends, the loading dialog closes
 * and the list's pull refresh stops. On success the returned SignInBean is bound to the sign-in
 * dialog.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.bean.SignInBean;
import cn.albevex.http.HttpCallback;

/** The user's sign-in state goes to the header. */
class SignInStatusCallback extends HttpCallback<SignInBean> {
    final SignInActivity activity;

    SignInStatusCallback(SignInActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        activity.loadDialog.dismiss();
        activity.listView.stopRefresh();
    }

    @Override
    protected void onPtSucc(String url, SignInBean data) {
        activity.signInDialog.bindSignIn(data);
    }
}
