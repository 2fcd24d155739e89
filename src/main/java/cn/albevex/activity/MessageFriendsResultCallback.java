/*
 * Retry listener for the friend list's state view: a retry calls loadFriends again, leaving the
 * page number as it was.
 */
package cn.albevex.activity;

import cn.albevex.util.ListStateHelper;

class MessageFriendsResultCallback implements ListStateHelper.OnRetryListener {
    final MessageFriendsActivity messageFriendsActivity;

    MessageFriendsResultCallback(MessageFriendsActivity messageFriendsActivity) {
        this.messageFriendsActivity = messageFriendsActivity;
    }

    public void Result() {
        this.messageFriendsActivity.loadFriends();
    }
}
