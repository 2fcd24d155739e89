/*
 * Opens ContactActivity from the conversation screen with a slide animation.
 */
package cn.albevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ConversationContactClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    ConversationContactClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        Intent intent = new Intent();
        intent.setClass(activity, ContactActivity.class);
        activity.startActivity(intent);

        // The transition override applies only on API levels above 4: the new screen slides in
        // from the right and the old one slides out to the left.
        if(Build.VERSION.SDK_INT > 4) {
            activity.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
        }
    }
}
