/*
 * Response handler for a login request on Login. It hides the loading dialog when finished and
 * passes success data to onLoginOk. Unlike LoginRequest, it neither sets activityAlive nor calls
 * onThirdPartyLoginOk.
 */
package cn.albevex.activity;

import cn.albevex.bean.LoginUserInfoResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;

class ThirdPartyLoginRequest extends ResponseRequest<LoginUserInfoResponse> {
    final Login login;

    ThirdPartyLoginRequest(Login login, boolean showErrorToast, String url, Class<LoginUserInfoResponse> clazz) {
        super(showErrorToast, url, clazz);
        this.login = login;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        if (this.login.loadingDialog.isShowing()) {
            this.login.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onSuccess(LoginUserInfoResponse response) {
        super.onSuccess(response);
        this.login.onLoginOk(response.data, response);
    }

    @Override
    protected void onError(ErrorMsg error, LoginUserInfoResponse response) {
        // handleNeedPerfectInfo gets the first look at an error; the base error handling runs only
        // when it returns false.
        if (!this.login.handleNeedPerfectInfo(error)) {
            super.onError(error, response);
        }
    }
}
