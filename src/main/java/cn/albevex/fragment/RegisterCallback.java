/*
 * Handles the registration reply. On success the fragment saves the returned user and shows the
 * baby status step before the base handler runs. The progress dialog is dismissed on completion
 * and again on error.
 */
package cn.albevex.fragment;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

class RegisterCallback extends HttpCallback {
    final PhoneVerifyFragment owner;

    RegisterCallback(PhoneVerifyFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onPtSucc(String url, Object t) {
        handleRegisterSuccess(url, (String) t);
    }

    protected void handleRegisterSuccess(String url, String t) {
        // The user is saved before the next step is shown.
        owner.saveLoginUser(t);
        owner.showBabyStatusFragment();
        super.onPtSucc(url, t);
    }

    @Override
    public void onNetworkComplete() {
        owner.toggleProgress(false, null);
        super.onNetworkComplete();
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errmsg) {
        // The base error handling runs before the dialog is hidden.
        super.onPtError(url, errmsg);
        owner.toggleProgress(false, null);
    }
}
