/*
 * Handles the WeChat login helper's result. It stores openid and unionid from the JSON on Login,
 * then posts them with the code to the WX_LOGIN endpoint while a loading dialog shows. The queued
 * LoginUserInfoRequest receives the reply and hides the dialog.
 */
package cn.albevex.activity;

import cn.albevex.bean.LoginUserInfoResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.WeChatLoginHelper;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LoginAuthCallback implements WeChatLoginHelper.WeChatLoginCallback {
    final Login login;

    LoginAuthCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onResult(String json, String code) {
        // A parse failure is swallowed, so the request still goes out with whatever token values
        // Login already held.
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            this.login.weixinToken = jsonObject.optString("openid");
            this.login.wxUid = jsonObject.optString("unionid");
        } catch (Exception e) {
        }
        this.login.isWxLogin = true;
        String t = PrefsUtil.getTimestamp(this.login);
        Map<String, Object> parms = new HashMap<>();
        parms.put("openid", this.login.weixinToken);
        parms.put("unionid", this.login.wxUid);
        // The code argument is sent as access_token.
        parms.put("access_token", code);
        parms.put("t", t);
        this.login.loadingDialog.show();
        this.login.loadingDialog.setMessage(R.string.logining);
        ResponseRequest<LoginUserInfoResponse> request = new LoginUserInfoRequest(this, true, ApiUrls.WX_LOGIN, LoginUserInfoResponse.class);
        request.withParams(parms);
        this.login.addQueue(request);
    }
}
