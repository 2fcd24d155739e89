/*
 * Handles the upload results that MessageSendCallback posts to MessageInfo's handler. For what 1
 * with a success result, it reads data.imgurl from the JSON and posts it as an [img] tag message
 * for the pending image. Any other outcome resets that image message with status 0 and shows an
 * error.
 */
package cn.albevex.activity;

import android.os.Handler;
import android.os.Message;

import cn.albevex.util.JsonResultUtil;
import cn.albevex.util.ToastUtil;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;

class MessageInfoHandler extends Handler {
    final MessageInfo messageInfo;

    MessageInfoHandler(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String result = (String) msg.obj;
                if (JsonResultUtil.isSuccess(this.messageInfo, result, false)) {
                    try {
                        // If data or imgurl is missing, the JSONException is only printed and no
                        // status update is made for the image message.
                        this.messageInfo.postMessage("[img]" + NBSJSONObjectInstrumentation.init(result).getJSONObject("data").getString("imgurl") + "[/img]", this.messageInfo.pendingImagePath, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MessageInfo.updateImageMessage(this.messageInfo, this.messageInfo.pendingImagePath, null, 0);
                    MessageInfo.showError(this.messageInfo, JsonResultUtil.getErrorMessage(this.messageInfo, result));
                }
                super.handleMessage(msg);
                return;
            // Any what value other than 1 is treated as a lost network connection.
            default:
                MessageInfo.updateImageMessage(this.messageInfo, this.messageInfo.pendingImagePath, null, 0);
                ToastUtil.show(this.messageInfo, this.messageInfo.getResources().getString(R.string.network_no_connect));
                super.handleMessage(msg);
                return;
        }
    }
}
