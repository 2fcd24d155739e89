/*
 * Turns a WeChat authorization into an app login request. openid and unionid are read from the
 * callback's JSON and packed with the code and a timestamp into the parameters. A ResponseRequest
 * is then queued on the guide while its loading dialog shows. The request's onFinish closes the
 * dialog if it is still showing, and onSuccess forwards the response's data and the response
 * itself.
 */
package cn.albevex.activity;

import cn.albevex.bean.LoginUserInfoResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.WeChatLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat login result of the guide. It sends the ids and the auth code to the WeChat login
 * endpoint; the answer goes to Guide.onWeChatLoginResult.
 */
class GuideWeChatLoginListener implements WeChatLoginHelper.WeChatLoginCallback {
	final Guide guide;

	GuideWeChatLoginListener(Guide guide) {
		this.guide = guide;
	}

	@Override
	public void onResult(String json, String code) {
		// These empty defaults are what get sent if the JSON cannot be parsed; optString also
		// yields an empty string for a missing key.
		String openid = "";
		String unionid = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			openid = jsonObject.optString("openid");
			unionid = jsonObject.optString("unionid");
		} catch (JSONException e) {
		}
		String t = PrefsUtil.getTimestamp(guide);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("openid", openid);
		params.put("unionid", unionid);
		// The authorization code goes under the access_token key.
		params.put("access_token", code);
		params.put("t", t);
		guide.loadDialog.show();
		guide.loadDialog.setMessage(R.string.logining);
		ResponseRequest<LoginUserInfoResponse> request = new ResponseRequest<LoginUserInfoResponse>(true,
				ApiUrls.WX_LOGIN, LoginUserInfoResponse.class) {

			@Override
			protected void onFinish() {
				super.onFinish();
				if (guide.loadDialog.isShowing()) {
					guide.loadDialog.dismiss();
				}
			}

			@Override
			protected void onSuccess(LoginUserInfoResponse response) {
				super.onSuccess(response);
				guide.onWeChatLoginResult(response.data, response);
			}
		};
		request.withParams(params);
		guide.addQueue(request);
	}
}
