/*
 * Response handler for a login request on Login. Whatever the outcome, it marks the activity alive
 * and hides the loading dialog; on success it passes the data to onThirdPartyLoginOk.
 */
package cn.albevex.activity;

import cn.albevex.bean.LoginUserInfoResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;

class LoginRequest extends ResponseRequest<LoginUserInfoResponse> {
    final Login login;

    LoginRequest(Login login, boolean showErrorToast, String url, Class<LoginUserInfoResponse> clazz) {
        super(showErrorToast, url, clazz);
        this.login = login;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        this.login.activityAlive = true;
        if (this.login.loadingDialog.isShowing()) {
            this.login.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onSuccess(LoginUserInfoResponse response) {
        super.onSuccess(response);
        this.login.onThirdPartyLoginOk(response.data, response);
    }

    @Override
    protected void onError(ErrorMsg error, LoginUserInfoResponse response) {
        // When handleNeedPerfectInfo returns true it has taken the error, so the base error
        // handling is skipped.
        if (!this.login.handleNeedPerfectInfo(error)) {
            super.onError(error, response);
        }
    }
}
