package cn.albevex.activity;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.DeviceInfo;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.QqLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ login result of the guide. It keeps openid and access_token on the guide, marks the login as
 * pending (the guide shows its progress dialog when it comes back to the front) and sends both to
 * the QQ login endpoint.
 */
class GuideQqLoginListener implements QqLoginHelper.QqLoginCallback {
	final Guide guide;

	GuideQqLoginListener(Guide guide) {
		this.guide = guide;
	}

	@Override
	public void onComplete(JSONObject json) {
		try {
			guide.openId = json.getString("openid");
			guide.accessToken = json.getString("access_token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		guide.pendingLogin = true;
		String t = PrefsUtil.getTimestamp(guide);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("openid", guide.openId);
		params.put("access_token", guide.accessToken);
		params.put("t", t);
		params.put("device_id", DeviceInfo.getInstance(guide).getDeviceId());
		PtJsonRequest<LoginUserInfoBean> request = new PtJsonRequest<LoginUserInfoBean>(true,
				ApiUrls.QQ_LOGIN + "?t=" + t, LoginUserInfoBean.class, new LoginResponseListener(guide, guide));
		guide.addQueue(request.setParams(params));
	}
}
