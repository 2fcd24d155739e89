/*
 * Listens to the tip's animation on ActivityLists. Only the end does anything: emptyMessageView is
 * hidden then, so the tip does not stay on screen after it plays.
 */
package cn.albevex.activityparts.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the new-items tip has faded in, it goes away again.
 */
class NewDataTipAnimationListener implements Animation.AnimationListener {
    final ActivityLists activity;

    NewDataTipAnimationListener(ActivityLists activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.emptyMessageView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
