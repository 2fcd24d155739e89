/*
 * Callback of ModifyUserName's save request: onNetworkComplete closes the owner's loadingDialog,
 * and onPtSucc passes the raw response string on.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/**
 * Answer to ModifyUserName's save: the body goes to onSaveSuccess.
 */
class ModifyUserRequest extends HttpCallback<String> {
    final ModifyUserName owner;

    ModifyUserRequest(ModifyUserName owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onPtSucc(String url, String result) {
        // The string is handed on unparsed.
        owner.onSaveSuccess(result);
    }

    @Override
    public void onNetworkComplete() {
        owner.loadingDialog.dismiss();
    }
}
