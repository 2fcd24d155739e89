package cn.albevex.activityparts.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * The write button asks whether the user may post an activity, then opens the post screen.
 */
class MyActivityWriteClickListener implements View.OnClickListener {
    final MyActivity activity;

    MyActivityWriteClickListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.requestCheckLevel();
    }
}
