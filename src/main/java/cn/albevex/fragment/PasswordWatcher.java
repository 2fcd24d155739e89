/*
 * Turns PhoneVerifyFragment's submit button on, with the enabled background, once the password
 * field holds at least 6 characters, and off again below that.
 */
package cn.albevex.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import cn.albevex.activity.R;

/**
 * Lets PhoneVerifyFragment's submit be pressed once the password has at least 6 characters.
 */
class PasswordWatcher implements TextWatcher {
    final PhoneVerifyFragment fragment;

    PasswordWatcher(PhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 5 characters leave it disabled (reg_bn2); 6 or more enable it (reg_bn).
        boolean complete = s.length() >= 6;
        fragment.submitButton.setEnabled(complete);
        fragment.submitButton.setBackgroundResource(complete ? R.drawable.reg_bn : R.drawable.reg_bn2);
    }
}
