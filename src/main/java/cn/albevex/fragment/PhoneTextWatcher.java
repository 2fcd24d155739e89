package cn.albevex.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import cn.albevex.activity.R;

/**
 * Lets PhoneRegisterFragment's "next" be pressed once the number has its full length (0086) or
 * is entered (other countries).
 */
class PhoneTextWatcher implements TextWatcher {
    final PhoneRegisterFragment fragment;

    PhoneTextWatcher(PhoneRegisterFragment fragment) {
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
        // Only 0086 numbers have a known length; any other country's number needs just a digit.
        boolean china = "0086".equals(fragment.codeText.getText().toString());
        boolean complete = s.toString().trim().length() >= (china ? fragment.phoneLength : 1);
        fragment.nextButton.setEnabled(complete);
        fragment.nextButton.setBackgroundResource(complete ? R.drawable.reg_bn : R.drawable.reg_bn2);
    }
}
