/*
 * Closes the contact screen through its back method after the click is reported to the event
 * tracing agent.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ContactCloseListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactCloseListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.back();
    }
}
