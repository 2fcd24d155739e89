/*
 * Handles the login reply for the phone verification fragment. A successful body is passed as a
 * string to onLoginResult, and the progress dialog is dismissed when the request completes.
 */
package cn.albevex.fragment;

import android.content.Context;

import cn.albevex.http.HttpCallback;

class LoginCallback extends HttpCallback {
    final PhoneVerifyFragment owner;

    LoginCallback(PhoneVerifyFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onPtSucc(String url, Object t) {
        // The body is cast to String because the request was built with String.class.
        handleLoginSuccess(url, (String)t);
    }

    protected void handleLoginSuccess(String url, String t) {
        super.onPtSucc(url, t);
        owner.onLoginResult(t);
    }

    @Override
    public void onNetworkComplete() {
        owner.toggleProgress(false, null);
        super.onNetworkComplete();
    }
}
