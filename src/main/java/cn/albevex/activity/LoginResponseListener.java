package cn.albevex.activity;

import android.content.Context;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

/**
 * Result of the guide's QQ and Sina login requests. A user logs in; errno -30 means the
 * third-party account has no app account yet, so it goes to binding.
 */
class LoginResponseListener extends HttpCallback<LoginUserInfoBean> {
	final Guide guide;

	LoginResponseListener(Guide guide, Context context) {
		super(context);
		this.guide = guide;
	}

	@Override
	protected void onPtSucc(String url, LoginUserInfoBean user) {
		guide.onThirdPartyLoginResult(user);
	}

	@Override
	protected void onPtError(String url, Result.ErrorMsg error) {
		if (error != null && error.getErrno() == -30) {
			guide.gotoCompleteInfo();
		} else {
			super.onPtError(url, error);
		}
	}

	@Override
	public void onNetworkComplete() {
		super.onNetworkComplete();
		if (guide.loadDialog.isShowing()) {
			guide.loadDialog.dismiss();
		}
	}
}
