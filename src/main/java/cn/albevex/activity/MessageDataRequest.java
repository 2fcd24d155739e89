/*
 * HTTP callback for loading message data into MessageInfo. Success passes the list to
 * onLoadSuccess before the base success handling. Completion hides the loading body and stops both
 * the pull-down refresh and the load-more state on the list.
 */
package cn.albevex.activity;

import android.view.View;
import android.content.Context;

import cn.albevex.bean.DataBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

class MessageDataRequest extends HttpCallback<List<DataBean>> {
    final MessageInfo messageInfo;

    MessageDataRequest(MessageInfo messageInfo, Context context) {
        super(context);
        this.messageInfo = messageInfo;
    }

    protected void onPtSucc(String otag, List o) {
        onSuccessList(otag, (List) o);
    }

    public void onNetworkComplete() {
        this.messageInfo.dialogBody.setVisibility(View.GONE);
        this.messageInfo.messageListView.stopRefresh();
        this.messageInfo.messageListView.stopLoadMore();
        super.onNetworkComplete();
    }

    protected void onSuccessList(String requestTag, List<DataBean> dataBeans) {
        this.messageInfo.onLoadSuccess(dataBeans);
        super.onPtSucc(requestTag, dataBeans);
    }

    /**
     * Errors and failures get only the base handling here.
     */
    protected void onPtError(String requestTag, Result.ErrorMsg msg) {
        super.onPtError(requestTag, msg);
    }

    protected void onFail(int i, String msg) {
        super.onFail(i, msg);
    }
}
