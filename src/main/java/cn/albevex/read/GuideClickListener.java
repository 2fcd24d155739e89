/*
 * Handles the identity dialog's button: records the click for tracing, then asks the fragment to
 * confirm the identity change and reload.
 */
package cn.albevex.read;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class GuideClickListener implements View.OnClickListener {
    final ReadFragment fragment;

    GuideClickListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        fragment.requestAndReload();
    }
}
