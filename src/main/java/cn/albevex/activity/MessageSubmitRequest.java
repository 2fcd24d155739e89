/*
 * HTTP callback whose text result goes to MessageInfo.onDeleteResult, with an empty first
 * argument, before the base success handling; completion hides the progress bar.
 */
package cn.albevex.activity;

import android.view.View;
import android.content.Context;

import cn.albevex.http.HttpCallback;

class MessageSubmitRequest extends HttpCallback {
    final MessageInfo messageInfo;

    MessageSubmitRequest(MessageInfo messageInfo, Context context) {
        super(context);
        this.messageInfo = messageInfo;
    }

    /**
     * The success object is cast to String, so a payload of any other type throws
     * ClassCastException.
     */
    protected void onPtSucc(String otag, Object o) {
        onSuccessText(otag, (String) o);
    }

    public void onNetworkComplete() {
        this.messageInfo.progressBar.setVisibility(View.GONE);
        super.onNetworkComplete();
    }

    protected void onSuccessText(String requestTag, String result) {
        this.messageInfo.onDeleteResult("", result);
        super.onPtSucc(requestTag, result);
    }
}
