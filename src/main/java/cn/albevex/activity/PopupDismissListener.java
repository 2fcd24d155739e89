/*
 * Click handler for SignInActivity's reward popup: it records the click with NBSEventTrace and
 * then dismisses the activity's popupWindow field.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/** A tap on the reward closes it. */
class PopupDismissListener implements View.OnClickListener {
    final SignInActivity activity;

    PopupDismissListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.popupWindow.dismiss();
    }
}
