/*
 * Keeps the remaining-characters counter of the recommendation reason in step with the text after
 * every change.
 */
package cn.albevex.friends.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters of the reason are left.
 */
class RecommendTextWatcher implements TextWatcher {
    final RecommendActivity activity;

    RecommendTextWatcher(RecommendActivity activity) {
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
        // Remaining is maxLength minus the current length; if maxLength were 100, 40 characters
        // would show 60.
        activity.countView.setText(String.valueOf(activity.maxLength - s.length()));
    }
}
