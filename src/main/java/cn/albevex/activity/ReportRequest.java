/*
 * HTTP callback for a report. Success shows a report-succeeded toast before the base handling;
 * completion hides the progress bar and loading body and resets the message list's state.
 */
package cn.albevex.activity;

import android.view.View;
import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.util.ToastUtil;

class ReportRequest extends HttpCallback {
    final MessageInfo messageInfo;

    ReportRequest(MessageInfo messageInfo, Context context) {
        super(context);
        this.messageInfo = messageInfo;
    }

    /**
     * The success object is cast to String before onSuccessText runs.
     */
    protected void onPtSucc(String otag, Object o) {
        onSuccessText(otag, (String) o);
    }

    protected void onSuccessText(String requestTag, String result) {
        ToastUtil.show(this.messageInfo, "举报成功！");
        super.onPtSucc(requestTag, result);
    }

    public void onNetworkComplete() {
        this.messageInfo.progressBar.setVisibility(View.GONE);
        this.messageInfo.dialogBody.setVisibility(View.GONE);
        this.messageInfo.messageListView.resetState();
        super.onNetworkComplete();
    }
}
