/*
 * Closes the all-same-age circle list screen on click; the click is first reported to the event
 * tracing agent, then the activity is finished.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AllSameAgeBackListener implements View.OnClickListener {
    final AllSameAgeCircleList activity;

    AllSameAgeBackListener(AllSameAgeCircleList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.finish();
    }
}
