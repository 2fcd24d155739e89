/*
 * Receives the send-code response for PhoneRegisterFragment. Success moves on to verification,
 * completion always hides the progress dialog, and errors with errno -5 skip the base handler.
 */
package cn.albevex.fragment;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.util.JsonParser;

class RegisterRequestListener extends HttpCallback {
    final PhoneRegisterFragment fragment;

    RegisterRequestListener(PhoneRegisterFragment f, Context context) {
        super(context);
        fragment = f;
    }

    @Override
    protected void onPtSucc(String tag, Object response) {
        // The body arrives as a String because the request was built with String.class.
        handleSuccess(tag, (String) response);
    }

    @Override
    public void onNetworkComplete() {
        super.onNetworkComplete();
        fragment.showProgress(false, null);
    }

    protected void handleSuccess(String tag, String body) {
        super.onPtSucc(tag, body);
        String phone_type = JsonParser.getString(body, "phone_type");
        // A phone_type of "0" also toasts the server's msg; verification follows either way.
        if ("0".equals(phone_type)) {
            fragment.showServerMessage(body);
        }
        fragment.goToVerification();
    }

    @Override
    protected void onPtError(String tag, Result.ErrorMsg error) {
        if (-5 != error.getErrno())
            super.onPtError(tag, error);
    }
}
