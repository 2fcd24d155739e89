package cn.albevex.activity;

import android.view.View;
import android.content.Context;

import cn.albevex.bean.MessageFriendsBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

/**
 * HTTP callback for the friend list. After the base handling, an error shows the state view
 * while no friends are held.
 */
class MessageFriendsRequest extends HttpCallback<List<MessageFriendsBean>> {
    final MessageFriendsActivity messageFriendsActivity;

    MessageFriendsRequest(MessageFriendsActivity messageFriendsActivity, Context context) {
        super(context);
        this.messageFriendsActivity = messageFriendsActivity;
    }

    protected void onPtSucc(String otag, List o) {
        onSuccessList(otag, (List) o);
    }

    /**
     * The base success handling runs before onFriendsLoaded. MasterRuleRequest uses the reverse
     * order.
     */
    protected void onSuccessList(String requestTag, List<MessageFriendsBean> messages) {
        super.onPtSucc(requestTag, messages);
        this.messageFriendsActivity.onFriendsLoaded(messages);
    }

    /**
     * After the base handling, ends the load (loading), hides the loading body and completes the list's refresh.
     */
    public void onNetworkComplete() {
        super.onNetworkComplete();
        this.messageFriendsActivity.loading = false;
        this.messageFriendsActivity.dialogBody.setVisibility(View.GONE);
        this.messageFriendsActivity.listView.onRefreshComplete();
    }

    protected void onPtError(String requestTag, Result.ErrorMsg msg) {
        super.onPtError(requestTag, msg);
        this.messageFriendsActivity.updateEmptyView(2);
    }

    protected void onFail(int i, String msg) {
        super.onFail(i, msg);
        this.messageFriendsActivity.updateEmptyView(1);
    }
}
