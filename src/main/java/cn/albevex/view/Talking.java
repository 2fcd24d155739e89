package cn.albevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The line of text of an ad bubble that scrolls while it shows.
 */
public class Talking extends TextView {

    public Talking(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /** Stops the scrolling. */
    public void stop() {
        setSelected(false);
    }
}
