/*
 * LinearLayout subclass that keeps its Context in a public field and fixes defaults of 500 for
 * width and 600 for height. The three setData methods are empty and act only if a subclass
 * overrides them.
 */
package cn.albevex.ui.callback;

import android.content.Context;
import android.widget.LinearLayout;

public class FixedSizeLinearLayout extends LinearLayout {
    public Context context;
    public final int defaultWidth = 500;
    public final int defaultHeight = 600;

    public FixedSizeLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public void setData(Object object) {

    }

    public void setDataAt(Object object, int i) {

    }

    public void setDataRange(Object object, int i, int i1) {

    }
}
