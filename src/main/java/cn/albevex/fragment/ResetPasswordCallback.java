/*
 * Handles the password reset reply by passing the body to onResetSuccess, which may start a login.
 * This class hides the progress dialog only on error or failure, so on success it stays up for the
 * login that follows.
 */
package cn.albevex.fragment;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

class ResetPasswordCallback extends HttpCallback {
    final PhoneVerifyFragment owner;

    ResetPasswordCallback(PhoneVerifyFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onPtSucc(String url, Object t) {
        handleResetSuccess(url, (String)t);
    }

    protected void handleResetSuccess(String url, String t) {
        owner.onResetSuccess(t);
        super.onPtSucc(url, t);
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errmsg) {
        super.onPtError(url, errmsg);
        owner.toggleProgress(false, null);
    }

    @Override
    protected void onFail(int errno, String err) {
        super.onFail(errno, err);
        owner.toggleProgress(false, null);
    }
}
