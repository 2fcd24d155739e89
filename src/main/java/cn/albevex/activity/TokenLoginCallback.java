/*
 * Handles the QQ login helper's result. It shows the loading dialog, flags a QQ login and stores
 * openid and access_token on Login. It then queues a TokenLoginRequest to QQ_LOGIN that carries
 * the timestamp t both in its URL and in its params.
 */
package cn.albevex.activity;

import cn.albevex.bean.LoginUserInfoResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.QqLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TokenLoginCallback implements QqLoginHelper.QqLoginCallback {
    final Login login;

    TokenLoginCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onComplete(JSONObject jSONObject) {
        String openid = null;
        this.login.loadingDialog.show();
        this.login.loadingDialog.setMessage(R.string.logining);
        this.login.activityAlive = true;
        this.login.isQqLogin = true;
        // If openid is missing, openId becomes null and access_token is never read, so accessToken
        // keeps its earlier value. The request is sent anyway.
        try {
            openid = jSONObject.getString("openid");
            this.login.accessToken = jSONObject.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.login.openId = openid;
        String t = PrefsUtil.getTimestamp(this.login);
        Map<String, Object> params = new HashMap<>();
        params.put("openid", this.login.openId);
        params.put("access_token", this.login.accessToken);
        params.put("t", t);
        ResponseRequest<LoginUserInfoResponse> tokenLoginRequest = new TokenLoginRequest(this, true, ApiUrls.QQ_LOGIN + "?t=" + t, LoginUserInfoResponse.class);
        tokenLoginRequest.withParams(params);
        this.login.addQueue(tokenLoginRequest);
    }
}
