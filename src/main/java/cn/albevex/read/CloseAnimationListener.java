/*
 * Finishes ReadEditActivity once its closing animation ends, first resetting the exiting flag; the
 * start and repeat callbacks do nothing.
 */
package cn.albevex.read;

import android.view.animation.Animation;

class CloseAnimationListener implements Animation.AnimationListener {

    final ReadEditActivity activity;

    CloseAnimationListener(ReadEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.exiting = false;
        // Finishing here rather than when the animation starts lets the animation play out before
        // the activity closes.
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
