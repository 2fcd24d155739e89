/*
 * Receives the identity-status reply requested by ReadFragment.requestIdentityStatus. When the
 * status marks a change, it shows the red dot on the edit button, persists that dot, and opens the
 * identity dialog. Errors and failures change nothing on screen.
 */
package cn.albevex.read;

import android.content.Context;
import android.view.View;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.read.bean.ReadIdentityStatus;

class IdentityStatusCallback extends HttpCallback {

    final ReadFragment fragment;

    IdentityStatusCallback(ReadFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onPtSucc(String url, Object result) {
        handleIdentityStatus(url, (ReadIdentityStatus) result);
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg error) {
    }

    @Override
    protected void onFail(int code, String msg) {
    }

    protected void handleIdentityStatus(String url, ReadIdentityStatus result) {
        super.onPtSucc(url, result);
        // Only ischange values "1" and "2" count as a change. Any other value, or a null result,
        // leaves the dot and the dialog untouched.
        if (result != null
                && ("1".equals(result.getIschange()) || "2".equals(result
                .getIschange()))) {
            fragment.dotVisibility = View.VISIBLE;
            fragment.preferences.edit().putBoolean("SHOW_DOT", true).apply();
            fragment.dotView.setVisibility(fragment.dotVisibility);
            fragment.showIdentityDialog(result.getIcon(), result.getTiptitle(),
                    result.getTips());
        }
    }

}
