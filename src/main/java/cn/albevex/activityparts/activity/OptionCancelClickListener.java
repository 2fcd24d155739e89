/*
 * Cancel button of the option wheel in PartSignUpActivity. It logs the click and dismisses the
 * activity's shared dialog field.
 */
package cn.albevex.activityparts.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/** Closes the picker without changing the field. */
class OptionCancelClickListener implements View.OnClickListener {
    final PartSignUpActivity activity;

    OptionCancelClickListener(PartSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.dialog.dismiss();
    }
}
