/*
 * Callback of EmailFindPassWord's request: onPtSucc hands the raw JSON text to onSubmitResult, and
 * onNetworkComplete closes the owner's loadDialog.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/**
 * Answer to EmailFindPassWord's request: the body goes to onSubmitResult.
 */
class ResetCallback extends HttpCallback<String> {
    final EmailFindPassWord owner;

    ResetCallback(EmailFindPassWord owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onPtSucc(String url, String json) {
        // The string is not parsed here; onSubmitResult reads it.
        owner.onSubmitResult(json);
    }

    @Override
    public void onNetworkComplete() {
        owner.loadDialog.dismiss();
    }
}
