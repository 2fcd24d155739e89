/*
 * Response handler for the WX_LOGIN request built by LoginAuthCallback. It reaches Login through
 * that callback, hides the loading dialog when finished and passes success data to onWxLoginOk.
 */
package cn.albevex.activity;

import cn.albevex.bean.LoginUserInfoResponse;
import cn.albevex.http.base.ResponseRequest;

class LoginUserInfoRequest extends ResponseRequest<LoginUserInfoResponse> {
    final LoginAuthCallback listener;

    LoginUserInfoRequest(LoginAuthCallback loginAuthCallback, boolean showErrorToast, String url, Class<LoginUserInfoResponse> clazz) {
        super(showErrorToast, url, clazz);
        this.listener = loginAuthCallback;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        if (this.listener.login.loadingDialog.isShowing()) {
            this.listener.login.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onSuccess(LoginUserInfoResponse response) {
        super.onSuccess(response);
        // Errors go straight to the base class, with no handleNeedPerfectInfo check.
        this.listener.login.onWxLoginOk(response.data, response);
    }
}
