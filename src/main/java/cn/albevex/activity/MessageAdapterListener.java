/*
 * Passes the message adapter's resend requests on to MessageInfo's static helpers. The image path
 * or the message bean goes through unchanged, with the activity as the first argument.
 */
package cn.albevex.activity;

import cn.albevex.adapter.MessageAdapter;
import cn.albevex.bean.MessageInfoBean;

class MessageAdapterListener implements MessageAdapter.OnResendListener {
    final MessageInfo messageInfo;

    MessageAdapterListener(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    @Override
    public void onResendImage(String imgPath) {
        MessageInfo.resendImage(this.messageInfo, imgPath);
    }

    @Override
    public void onResendMessage(MessageInfoBean messageInfoBean) {
        MessageInfo.resendMessage(this.messageInfo, messageInfoBean);
    }
}
