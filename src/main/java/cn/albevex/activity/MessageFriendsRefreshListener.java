package cn.albevex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageFriendsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MessageFriendsActivity messageFriendsActivity;

    MessageFriendsRefreshListener(MessageFriendsActivity messageFriendsActivity) {
        this.messageFriendsActivity = messageFriendsActivity;
    }

    /**
     * Pull-down resets page to 1 before loading, so the list restarts from the first page.
     */
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.messageFriendsActivity.page = 1;
        this.messageFriendsActivity.loadFriends();
    }

    /**
     * Pull-up loads with page left unchanged.
     */
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.messageFriendsActivity.loadFriends();
    }
}
