package cn.albevex.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageFriendsLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MessageFriendsActivity messageFriendsActivity;

    MessageFriendsLoadMoreListener(MessageFriendsActivity messageFriendsActivity) {
        this.messageFriendsActivity = messageFriendsActivity;
    }

    /**
     * Loads with page left unchanged, the same as pull-up in MessageFriendsRefreshListener.
     */
    public void onLastItemVisible() {
        this.messageFriendsActivity.loadFriends();
    }
}
