/*
 * Upload callback that wraps the upload state and result string in a Message and sends it to
 * MessageInfo.handler. The result is then handled on that handler's thread.
 */
package cn.albevex.activity;

import android.os.Message;

import cn.albevex.util.FileUploader;

class MessageSendCallback implements FileUploader.UploadCallback {
    final MessageInfo messageInfo;

    MessageSendCallback(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    @Override
    public void onResult(int state, String result) {
        Message msg = new Message();
        msg.what = state;
        msg.obj = result;
        this.messageInfo.handler.sendMessage(msg);
    }
}
