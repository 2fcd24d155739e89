/*
 * Closes the picker from its back button: the click is reported to the event tracing agent, then
 * handled exactly like the system back key.
 */
package cn.albevex.util.photo.two;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class BackClickListener implements View.OnClickListener{
    final SelectImagesActivity activity;

    BackClickListener(SelectImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.onBackPressed();
    }
}
