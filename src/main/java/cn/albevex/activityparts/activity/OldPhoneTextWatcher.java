package cn.albevex.activityparts.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Once a whole number (11 digits) is typed over the stored phone, it becomes a new phone to verify. */
class OldPhoneTextWatcher implements TextWatcher {
    final PartSignUpActivity activity;

    OldPhoneTextWatcher(PartSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 11) {
            activity.updatePhone();
        }
    }
}
