/*
 * Click handler for one message. It copies the message text to the system clipboard, confirms with
 * a copied-to-clipboard toast and closes MessageInfo's popup.
 */
package cn.albevex.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import cn.albevex.bean.MessageInfoBean;
import cn.albevex.util.ToastUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CopyMessageClickListener implements View.OnClickListener {
    final MessageInfoBean bean;
    final MessageInfo messageInfo;

    CopyMessageClickListener(MessageInfo messageInfo, MessageInfoBean messageInfoBean) {
        this.messageInfo = messageInfo;
        this.bean = messageInfoBean;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The text goes through replaceEmoticons first, so the clipboard gets the converted text
        // rather than the raw message string.
        String msg = this.messageInfo.replaceEmoticons(this.bean.getMessage());
        ((ClipboardManager) this.messageInfo.getSystemService(Context.CLIPBOARD_SERVICE)).setText(msg);
        ToastUtil.show(this.messageInfo, "已复制到剪贴板");
        this.messageInfo.dismissPopup();
    }
}
