package cn.albevex.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.ViewPropertyAnimation;

/**
 * The app's small animations.
 */
public class AnimUtil {

    /** Glide's fade-in of a loaded picture. */
    public static ViewPropertyAnimation.Animator getAnimator() {
        return new ViewPropertyAnimation.Animator() {
            @Override
            public void animate(View view) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(300).start();
            }
        };
    }

    /** Turns the image from one angle to another about its centre and keeps it there. */
    public static void rotate(ImageView view, float fromDegrees, float toDegrees) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * The sign-in reward of thirty days and more: the banner drops in, then the reward as in the
     * shorter form, then the extra description fades in.
     */
    public static void startSignInAnim(Activity activity, View banner, View light, View gold,
                                       View score, View percentLayout, View ring, View description) {
        TranslateAnimation drop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);
        drop.setDuration(400);
        banner.setVisibility(View.VISIBLE);
        banner.startAnimation(drop);
        startSignInAnim(activity, light, gold, score, percentLayout, ring);
        description.setVisibility(View.VISIBLE);
        description.startAnimation(fadeIn(900));
    }

    /**
     * The sign-in reward: the light behind the coin turns, the coin springs up, and the points
     * and the ring of the percentage fade in after it.
     */
    public static void startSignInAnim(Activity activity, View light, View gold, View score,
                                       View percentLayout, View ring) {
        RotateAnimation turn = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(3000);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        light.startAnimation(turn);

        ScaleAnimation spring = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spring.setDuration(500);
        spring.setInterpolator(new OvershootInterpolator());
        gold.startAnimation(spring);

        score.startAnimation(fadeIn(300));
        percentLayout.startAnimation(fadeIn(600));
        ring.startAnimation(fadeIn(600));
    }

    private static Animation fadeIn(long delay) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setStartOffset(delay);
        animation.setDuration(400);
        animation.setFillBefore(true);
        return animation;
    }
}
