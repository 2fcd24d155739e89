package cn.albevex.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * The dimmed backdrop of the subscription editor: it fades in as the editor opens and out as it
 * closes.
 */
public class EditView extends View {

    private static final long DURATION = 300;

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enter() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        setVisibility(VISIBLE);
        startAnimation(animation);
    }

    public void exit() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        startAnimation(animation);
    }
}
