/*
 * HTTP callback for sending one chat message from MessageInfo. A text send carries its bean, while
 * an image send has a null bean and its path in tag. Success passes both to handleSendResult; an
 * error or a failure resets the matching text or image message with status 0.
 */
package cn.albevex.activity;

import android.content.Context;
import android.content.Intent;

import cn.albevex.bean.MessageInfoBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.util.ActivityRouter;

import java.util.List;

class MessageListRequest extends HttpCallback<List<MessageInfoBean>> {
    final MessageInfoBean bean;
    final MessageInfo messageInfo;
    final String tag;

    MessageListRequest(MessageInfo messageInfo, Context context, String str, MessageInfoBean messageInfoBean) {
        super(context);
        this.messageInfo = messageInfo;
        this.tag = str;
        this.bean = messageInfoBean;
    }

    protected void onPtSucc(String otag, List o) {
        onSuccessList(otag, (List) o);
    }

    protected void onSuccessList(String requestTag, List<MessageInfoBean> messages) {
        this.messageInfo.handleSendResult(messages, this.tag, this.bean);
        super.onPtSucc(requestTag, messages);
    }

    protected void onPtError(String requestTag, Result.ErrorMsg msg) {
        // Errno -1001 sends the user to phone verification and returns without touching the
        // message or showing an error.
        if (-1001 == msg.getErrno()) {
            ActivityRouter.getInstance().startActivity(this.messageInfo, new Intent(this.messageInfo, PhoneVerify.class));
            return;
        }
        // A null bean marks an image send, found by the path held in tag.
        if (this.bean != null) {
            MessageInfo.updateTextMessage(this.messageInfo, this.bean, null, 0);
        } else {
            MessageInfo.updateImageMessage(this.messageInfo, this.tag, null, 0);
        }

        // This method skips the base error handler and shows the server's message itself.
        final String error = msg.getMsg();
        MessageInfo.showError(this.messageInfo, error);
    }

    protected void onFail(int i, String msg) {
        super.onFail(i, msg);
        if (this.bean != null) {
            MessageInfo.updateTextMessage(this.messageInfo, this.bean, null, 0);
        } else {
            MessageInfo.updateImageMessage(this.messageInfo, this.tag, null, 0);
        }
    }

    public void onNetworkComplete() {
        super.onNetworkComplete();
    }
}
