/*
 * Dialog button handler bound to one message. Whichever button was pressed, it dismisses the
 * dialog, shows the progress bar, calls MessageInfo.reportMessage with that bean and closes the
 * popup.
 */
package cn.albevex.activity;

import android.view.View;
import android.content.DialogInterface;

import cn.albevex.bean.MessageInfoBean;

class ResendDialogListener implements DialogInterface.OnClickListener {
    final MessageInfoBean bean;
    final MessageInfo messageInfo;

    ResendDialogListener(MessageInfo messageInfo, MessageInfoBean messageInfoBean) {
        this.messageInfo = messageInfo;
        this.bean = messageInfoBean;
    }

    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        this.messageInfo.progressBar.setVisibility(View.VISIBLE);
        this.messageInfo.reportMessage(this.bean);
        this.messageInfo.dismissPopup();
    }
}
