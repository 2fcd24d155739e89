package cn.albevex.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A line of text over the list that shows for two seconds, then hides.
 */
public class ToastTextView extends TextView {

    private static final long DURATION = 2000;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public ToastTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showText(CharSequence text) {
        removeCallbacks(hide);
        setText(text);
        setVisibility(View.VISIBLE);
        postDelayed(hide, DURATION);
    }
}
