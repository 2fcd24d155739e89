/*
 * Response handler for the QQ_LOGIN request from TokenLoginCallback, which it uses to reach Login.
 * When finished it hides the loading dialog, and on success it passes the data to
 * onThirdPartyLoginOk.
 */
package cn.albevex.activity;

import cn.albevex.bean.LoginUserInfoResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;

class TokenLoginRequest extends ResponseRequest<LoginUserInfoResponse> {
    final TokenLoginCallback listener;

    TokenLoginRequest(TokenLoginCallback tokenLoginCallback, boolean showErrorToast, String url, Class<LoginUserInfoResponse> clazz) {
        super(showErrorToast, url, clazz);
        this.listener = tokenLoginCallback;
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
        this.listener.login.onThirdPartyLoginOk(response.data, response);
    }

    @Override
    protected void onError(ErrorMsg error, LoginUserInfoResponse response) {
        // Errors go first to handleNeedPerfectInfo. The base error handling, which the caller set
        // up with showErrorToast true, runs only when that method returns false.
        if (!this.listener.login.handleNeedPerfectInfo(error)) {
            super.onError(error, response);
        }
    }
}
