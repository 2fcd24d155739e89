/*
 * Popup click handler bound to one message. It shows the progress bar, calls
 * MessageInfo.deleteMessage with that bean and then closes the popup, in that order.
 */
package cn.albevex.activity;

import android.view.View;

import cn.albevex.bean.MessageInfoBean;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ResendClickListener implements View.OnClickListener {
    final MessageInfoBean bean;
    final MessageInfo messageInfo;

    ResendClickListener(MessageInfo messageInfo, MessageInfoBean messageInfoBean) {
        this.messageInfo = messageInfo;
        this.bean = messageInfoBean;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        this.messageInfo.progressBar.setVisibility(View.VISIBLE);
        this.messageInfo.deleteMessage(this.bean);
        this.messageInfo.dismissPopup();
    }
}
