/*
 * Confirm-dialog listener for resending a text message; cancel does nothing.
 */
package cn.albevex.activity;

import cn.albevex.bean.MessageInfoBean;
import cn.albevex.view.ConfirmDialog;

class MessageResendCallback implements ConfirmDialog.ActionSheetListener {
    final MessageInfoBean bean;
    final MessageInfo messageInfo;

    MessageResendCallback(MessageInfo messageInfo, MessageInfoBean messageInfoBean) {
        this.messageInfo = messageInfo;
        this.bean = messageInfoBean;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        for (int i = 0; i < this.messageInfo.messages.size(); i++) {
            MessageInfoBean item = this.messageInfo.messages.get(i);
            // Only the first list entry whose temp id matches is marked sending, then the adapter
            // is refreshed and the stored bean's text is posted again. If nothing matches, nothing
            // is sent.
            if (this.bean.getTempId() == item.getTempId()) {
                item.setUploadStatus(MessageInfoBean.UPLOAD_SENDING);
                this.messageInfo.messageAdapter.notifyDataSetChanged();
                this.messageInfo.postMessage(this.bean.getMessage(), null, this.bean);
                break;
            }
        }
    }
}
