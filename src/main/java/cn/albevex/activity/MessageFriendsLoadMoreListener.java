package cn.albevex.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageFriendsLoadMoreListener implements PullToRefreshBase.a_2 {
    final MessageFriendsActivity messageFriendsActivity;

    MessageFriendsLoadMoreListener(MessageFriendsActivity messageFriendsActivity) {
        this.messageFriendsActivity = messageFriendsActivity;
    }

    /**
     * Loads with page left unchanged, the same as b in MessageFriendsRefreshListener.
     */
    public void a() {
        this.messageFriendsActivity.loadFriends();
    }
}
