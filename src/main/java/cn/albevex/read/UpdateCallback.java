/*
 * Handles the server's reply to the identity-change confirmation sent by requestAndReload. Any
 * successful reply, whatever its text, resets the list and reloads it from page 1. Errors and
 * failures leave the list as it is.
 */
package cn.albevex.read;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

class UpdateCallback extends HttpCallback {

    final ReadFragment fragment;

    UpdateCallback(ReadFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onPtSucc(String url, Object result) {
        handleUpdateResult(url, (String) result);
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg error) {
    }

    @Override
    protected void onFail(int code, String msg) {
    }

    protected void handleUpdateResult(String url, String result) {
        super.onPtSucc(url, result);
        fragment.resetAndReload();
    }

}
