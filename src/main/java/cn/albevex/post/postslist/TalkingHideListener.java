/*
 * Closes the ad talk view when it is tapped. It records the click with the tracing agent, hides
 * adTalkView, runs the iphone_ui_out animation on it, and stops the Talking view.
 */
package cn.albevex.post.postslist;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.albevex.activity.R;
import cn.albevex.view.Talking;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TalkingHideListener implements android.view.View.OnClickListener {
    final RefreshableStrategy presenter;
    final Talking talking;

    TalkingHideListener(RefreshableStrategy presenter, Talking talking) {
        this.presenter = presenter;
        this.talking = talking;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        Animation animation = AnimationUtils.loadAnimation(presenter.activity, R.anim.iphone_ui_out);
        // Visibility is set to GONE before the out animation starts on the same view, and
        // talking.stop runs last.
        presenter.activity.adTalkView.setVisibility(View.GONE);
        presenter.activity.adTalkView.startAnimation(animation);
        talking.stop();
    }
}
