package cn.albevex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageFriendsRefreshListener implements PullToRefreshBase.d<ListView> {
    final MessageFriendsActivity messageFriendsActivity;

    MessageFriendsRefreshListener(MessageFriendsActivity messageFriendsActivity) {
        this.messageFriendsActivity = messageFriendsActivity;
    }

    /**
     * a resets page to 1 before loading, so the list restarts from the first page.
     */
    public void a(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.messageFriendsActivity.page = 1;
        this.messageFriendsActivity.loadFriends();
    }

    /**
     * b loads with page left unchanged.
     */
    public void b(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.messageFriendsActivity.loadFriends();
    }
}
