/*
 * Holds the UserInfo intent built in FollowerFragment.onItemClick and starts it for a result once
 * ActivityRouter continues.
 */
package cn.albevex.fragment;

import android.content.Intent;

import cn.albevex.util.ActivityRouter;

class FollowerLoginCallback implements ActivityRouter.ActivityRouterCallback {

    final FollowerFragment fragment;

    private final Intent intent;

    FollowerLoginCallback(FollowerFragment followerfragment, Intent intent) {
        fragment = followerfragment;
        this.intent = intent;
    }

    @Override
    public void onContinue() {
        ActivityRouter actrouter = ActivityRouter.getInstance();  //调用UserInfo
        // Request code 500 is what FollowerFragment.onActivityResult checks for.
        actrouter.startActivityForResult(fragment, fragment.getActivity(), intent,
                500, 0);
    }

}
