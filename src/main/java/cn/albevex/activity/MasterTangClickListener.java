/*
 * Click handler that hands the view to the event tracer and then closes the rule page through
 * finishPage.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MasterTangClickListener implements View.OnClickListener {
    final MasterTangRule masterTangRule;

    MasterTangClickListener(MasterTangRule masterTangRule) {
        this.masterTangRule = masterTangRule;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        this.masterTangRule.finishPage();
    }
}
