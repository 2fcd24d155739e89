/*
 * Caps an edit field at max characters after each edit and writes "length/max" into the counter
 * view. All of the work happens in afterTextChanged.
 */
package cn.albevex.post.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps an edit field within max characters, cutting what goes beyond, and shows "n/max" in the
 * counter.
 */
public class TextCountWatcher implements TextWatcher {
    private final int max;
    private final TextView countView;
    private final EditText editText;

    public TextCountWatcher(int max, TextView countView, EditText editText) {
        this.max = max;
        this.countView = countView;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The surplus is cut from the end, not at the point of insertion: with max 10, a paste
        // that makes 13 characters deletes 10 to 13 and puts the cursor at 10. The delete runs
        // this watcher again, which then only updates the count.
        if (s.length() > max) {
            s.delete(max, s.length());
            editText.setSelection(max);
        }
        countView.setText(s.length() + "/" + max);
    }
}
