/*
 * Router callback that waits for ActivityRouter to signal it may continue, then starts the
 * user-info intent built by MessageFriendItemClickListener from the friends activity.
 */
package cn.albevex.activity;

import android.content.Intent;

import cn.albevex.util.ActivityRouter;

class MessageFriendIntentCallback implements ActivityRouter.ActivityRouterCallback {
    final Intent intent;
    final MessageFriendItemClickListener listener;

    MessageFriendIntentCallback(MessageFriendItemClickListener messageFriendItemClickListener, Intent intent) {
        this.listener = messageFriendItemClickListener;
        this.intent = intent;
    }

    @Override
    public void onContinue() {
        ActivityRouter.getInstance().startActivity(this.listener.messageFriendsActivity, this.intent);
    }
}
