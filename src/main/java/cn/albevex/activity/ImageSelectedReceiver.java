/*
 * Broadcast receiver that turns a picked image into an outgoing chat message. It first adds the
 * message to the list in a sending state through appendMessages, then starts the upload with
 * uploadFile, so the list entry exists before any upload result arrives.
 */
package cn.albevex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.albevex.bean.MessageInfoBean;

import java.util.ArrayList;
import java.util.List;

class ImageSelectedReceiver extends BroadcastReceiver {
    final MessageInfo messageInfo;

    ImageSelectedReceiver(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void onReceive(Context context, Intent intent) {
        // The broadcast is ignored unless both the action and the list extra match.
        if ("lNc_imageSelectedAction".equals(intent.getAction()) && intent.hasExtra("list")) {
            ArrayList<String> localPathList = intent.getStringArrayListExtra("list");
            // Only the first path is used; a null or empty list does nothing.
            if (localPathList != null && localPathList.size() > 0) {
                String imagePath = localPathList.get(0);
                List<MessageInfoBean> beans = new ArrayList<>();
                MessageInfoBean bean = new MessageInfoBean();
                bean.setAuthorid(this.messageInfo.uid);
                bean.setImagePath(imagePath);
                bean.setUploadStatus(MessageInfoBean.UPLOAD_SENDING);
                beans.add(bean);
                this.messageInfo.appendMessages(beans);
                this.messageInfo.uploadFile(imagePath);
            }
        }
    }
}
