/*
 * Keeps MessageInfo's send button in step with its text field; only afterTextChanged does work,
 * and the other two TextWatcher callbacks are empty.
 */
package cn.albevex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send button is enabled only while the input holds some text.
 */
class MessageInputWatcher implements TextWatcher {
    final MessageInfo messageInfo;

    MessageInputWatcher(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means input made only of spaces keeps the button disabled.
        messageInfo.sendButton.setEnabled(s.toString().trim().length() > 0);
    }
}
