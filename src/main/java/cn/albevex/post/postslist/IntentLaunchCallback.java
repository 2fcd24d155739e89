/*
 * Holds an intent until ActivityRouter calls onContinue, then starts it from the presenter's
 * activity through the same router singleton.
 */
package cn.albevex.post.postslist;

import android.content.Intent;

import cn.albevex.util.ActivityRouter;

class IntentLaunchCallback implements ActivityRouter.ActivityRouterCallback {
    final RefreshableStrategy presenter;
    final Intent intent;

    IntentLaunchCallback(RefreshableStrategy presenter, Intent intent) {
        this.presenter = presenter;
        this.intent = intent;
    }

    @Override
    public void onContinue() {
        ActivityRouter.getInstance().startActivity(presenter.activity, intent);
    }
}
