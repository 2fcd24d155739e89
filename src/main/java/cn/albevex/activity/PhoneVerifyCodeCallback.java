/*
 * When a code arrives, builds the verification page URL from it, the user's uid and the app
 * version name, and loads that URL in the activity's WebView.
 */
package cn.albevex.activity;

import cn.albevex.activityparts.utils.PassportUtil;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.AppInfo;
import cn.albevex.util.WebViewHelper;

class PhoneVerifyCodeCallback implements PassportUtil.PassportCallback{
	final PhoneVerify phoneVerify;
	
	PhoneVerifyCodeCallback(PhoneVerify phoneVerify) {
		this.phoneVerify=phoneVerify;
	}
	@Override
	public void onCodeReceived(String code) {
		// Example: code abc, uid 42 and version 1.0 give PHONE_VERIFY_URL?code=abc&uid=42&ver=1.0,
		// with each value appended as it is.
		String url = ApiUrls.PHONE_VERIFY_URL + "?code=" + code
				+ "&uid=" + phoneVerify.userInfoUtil.getUid()
				+ "&ver=" + (AppInfo.getInstance(phoneVerify)).getVersionName();
		WebViewHelper.loadUrl(phoneVerify.webView, null,
				url);
	}
}
