/*
 * Holds the UserInfo intent from AttentionFragment.onItemClick. When ActivityRouter continues the
 * call, it starts that intent for a result through the fragment.
 */
package cn.albevex.fragment;

import android.content.Intent;

import cn.albevex.util.ActivityRouter;

/**
 * 用户信息登陆回调
 */
class FollowDetailLoginCallback implements ActivityRouter.ActivityRouterCallback {

	final AttentionFragment fragment;

	private final Intent intent;
	FollowDetailLoginCallback(AttentionFragment attentionfragment, Intent intent) {
		fragment = attentionfragment;
		this.intent = intent;
	}
	
	@Override
	public void onContinue() {
		ActivityRouter actrouter = ActivityRouter.getInstance();  //调用UserInfo
		// Request code 500 is the one AttentionFragment.onActivityResult checks for.
		actrouter.startActivityForResult(fragment, fragment.getActivity(), intent,
				500, 0);   //startActivityForResult
	}
}
