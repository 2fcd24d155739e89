/*
 * Closes the circle list screen on click, after reporting the click to the event tracing agent.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CircleListBackListener implements View.OnClickListener {
    final CircleListActivity activity;

    CircleListBackListener(CircleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.finish();
    }
}
