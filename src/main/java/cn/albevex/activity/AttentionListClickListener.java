/*
 * Click handler that closes the AttentionList screen by calling finish on it, after handing the
 * clicked view to the event tracer.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AttentionListClickListener implements View.OnClickListener {
    final AttentionList attentionList;

    AttentionListClickListener(AttentionList attentionList) {
        this.attentionList = attentionList;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        this.attentionList.finish();
    }
}
