/*
 * Passes a sign-in from ActivityHost on to ActiveRankFragment.signIn, recording a
 * huoyuebang_signin statistics event first.
 */
package cn.albevex.fragment;

import cn.albevex.common.ActivityHost;
import cn.albevex.util.StatisticsUtil;

/**
 * 签到监听器
 */
class HuoyuebangSignInListener implements ActivityHost.SignInListener {   //无返回值的接口回调

	final ActiveRankFragment host;

	HuoyuebangSignInListener(ActiveRankFragment activefragment) {
		host = activefragment;
	}

	@Override
	public void onSignIn() {
		StatisticsUtil.onEvent(host.getActivity(), "huoyuebang_signin");
		host.signIn();
	}
}
