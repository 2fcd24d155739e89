package cn.albevex.activity;

import cn.albevex.util.UploadManager;

/**
 * Hands the answer of a picture upload to the conversation's handler: message 1 with the body,
 * or message 0 when the upload failed.
 */
class UploadResultCallback implements UploadManager.UploadCallback {
    final MessageInfo messageInfo;

    UploadResultCallback(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    @Override
    public void onUploadResult(String result) {
        messageInfo.handler.obtainMessage(1, result).sendToTarget();
    }

    @Override
    public void onUploadFailed() {
        messageInfo.handler.sendEmptyMessage(0);
    }
}
