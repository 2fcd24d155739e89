package cn.albevex.home;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The head of a circle's list that shows the members it features.
 */
public class FeatureHeaderView extends LinearLayout {

    public FeatureHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
