package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Cancel of EditUserinfo's date picker: closes the dialog and changes nothing.
 */
class DatePickerCancelListener implements View.OnClickListener {
    final EditUserinfo owner;

    DatePickerCancelListener(EditUserinfo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        owner.dialog.dismiss();
    }
}
