/*
 * Routes taps on PartSignUpActivity's form list to the picker for the tapped field, passing the
 * field's index in forms together with the field.
 */
package cn.albevex.activityparts.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.activityparts.bean.SignUpForm;

/** A choice field opens its picker: radio its options, date the due date, birthday the baby's birthday. */
class SignUpItemClickListener implements AdapterView.OnItemClickListener {
    final PartSignUpActivity activity;

    SignUpItemClickListener(PartSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so the header count is subtracted. For example, with
        // one header, position 3 is forms index 2.
        int index = position - activity.listView.getHeaderViewsCount();
        // Taps on header rows (negative index) or on rows past the end of forms are ignored.
        // Fields of any other type open nothing.
        if (index < 0 || index >= activity.forms.size()) {
            return;
        }
        SignUpForm form = activity.forms.get(index);
        if ("radio".equals(form.getType())) {
            activity.showOptionDialog(index, form);
        } else if ("date".equals(form.getType())) {
            activity.showDatePicker(index, form);
        } else if ("birthday".equals(form.getType())) {
            activity.showBirthdayPicker(index, form);
        }
    }
}
