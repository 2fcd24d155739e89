/*
 * Back button of MyActivity. It logs the click with NBSEventTrace and finishes the screen without
 * setting a result.
 */
package cn.albevex.activityparts.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MyActivityBackClickListener implements View.OnClickListener {
    final MyActivity activity;

    MyActivityBackClickListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.finish();
    }
}
