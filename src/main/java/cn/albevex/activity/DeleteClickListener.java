/*
 * Click handler bound to one message bean. A click hands the view to the event tracer and then
 * opens MessageInfo's report dialog for that bean.
 */
package cn.albevex.activity;

import android.view.View;

import cn.albevex.bean.MessageInfoBean;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class DeleteClickListener implements View.OnClickListener {
    final MessageInfoBean bean;
    final MessageInfo messageInfo;

    DeleteClickListener(MessageInfo messageInfo, MessageInfoBean messageInfoBean) {
        this.messageInfo = messageInfo;
        this.bean = messageInfoBean;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        this.messageInfo.showReportDialog(this.bean);
    }
}
