/*
 * Closes the blacklist screen when its back control is tapped, after reporting the click to the
 * NBS event trace.
 */
package cn.albevex.friends.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class BlackListBackListener implements View.OnClickListener { 
    final BlackListActivity activity;

    BlackListBackListener(BlackListActivity blacklistactivity_1) {
        activity = blacklistactivity_1;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
         activity.finish();
    }
}
