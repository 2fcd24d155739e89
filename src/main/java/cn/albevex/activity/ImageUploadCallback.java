/*
 * Confirm-dialog listener for retrying one image upload; cancelling does nothing.
 */
package cn.albevex.activity;

import cn.albevex.bean.MessageInfoBean;
import cn.albevex.view.ConfirmDialog;

class ImageUploadCallback implements ConfirmDialog.ActionSheetListener {
    final String imagePath;
    final MessageInfo messageInfo;

    ImageUploadCallback(MessageInfo messageInfo, String str) {
        this.messageInfo = messageInfo;
        this.imagePath = str;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        int i = 0;
        // Finds the first message whose image path equals the stored path, marks it sending,
        // refreshes the adapter and starts the upload again. If no message matches, nothing
        // happens.
        while (i < this.messageInfo.messages.size()) {
            MessageInfoBean bean = this.messageInfo.messages.get(i);
            if (this.imagePath.equals(bean.getImagePath())) {
                bean.setUploadStatus(MessageInfoBean.UPLOAD_SENDING);
                this.messageInfo.messageAdapter.notifyDataSetChanged();
                this.messageInfo.uploadFile(this.imagePath);
                return;
            }
            i++;
        }
    }
}
