/*
 * Closes the conversation screen on click, after reporting the click to the event tracing agent.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ConversationBackListener implements View.OnClickListener {
    final ConversationActivity activity;

    ConversationBackListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.finish();
    }
}
