/*
 * Confirms a choice on the option wheel for one sign-up field. The chosen option's text is written
 * into the form, and the list is rebuilt so the field shows it.
 */
package cn.albevex.activityparts.activity;

import android.view.View;

import cn.albevex.activityparts.adapter.SignUpListAdapter;
import cn.albevex.activityparts.bean.SignUpForm;
import cn.albevex.view.WheelView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/** The option on the wheel becomes the field's value; its index is kept for self_drive and baby_sex. */
class OptionSureClickListener implements View.OnClickListener {
    final PartSignUpActivity activity;
    final WheelView wheel;
    final SignUpForm form;

    OptionSureClickListener(PartSignUpActivity activity, WheelView wheel, SignUpForm form) {
        this.activity = activity;
        this.wheel = wheel;
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The wheel's index is used directly as an index into form.getValues(), so the wheel must
        // list the values in the same order.
        int index = wheel.getCurrentItem();
        if ("self_drive".equals(form.getName())) {
            activity.selfDriveIndex = index;
        } else if ("baby_sex".equals(form.getName())) {
            activity.babySexIndex = index;
        }
        form.setNewValue(form.getValues().get(index).getText());
        activity.dialog.dismiss();
        // A fresh adapter is set over the same shared forms list instead of notifying the old
        // adapter.
        activity.signUpAdapter = new SignUpListAdapter(activity, activity.forms, activity);
        activity.listView.setAdapter(activity.signUpAdapter);
    }
}
