/*
 * Turns a list of names into tappable labels laid out by FlowLayout. Each label carries its
 * position as a tag and uses its selected state as the checked flag. A tap flips that state and
 * reports the position and the new state.
 */
package cn.albevex.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;

import java.util.List;

/**
 * The categories to pick from, as labels; a tap checks or unchecks one and tells the listener.
 */
public class SubscriptionLayout extends FlowLayout implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(int position, boolean checked);
    }

    private OnItemClickListener onItemClickListener;

    public SubscriptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data) {
        // Removes the old labels first, so setData replaces them rather than appending; their
        // checked states go with them.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.size(); i++) {
            // Inflated against this layout but not attached, so the label's XML margins become
            // FlowLayout's MarginLayoutParams.
            TextView label = (TextView) inflater.inflate(R.layout.read_subscription_label, this, false);
            label.setText(data.get(i));
            // onClick reports this index, so reported positions follow the order of data.
            label.setTag(i);
            label.setOnClickListener(this);
            addView(label);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Flips the state first, so the listener gets the new state.
        v.setSelected(!v.isSelected());
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick((Integer) v.getTag(), v.isSelected());
        }
    }
}
