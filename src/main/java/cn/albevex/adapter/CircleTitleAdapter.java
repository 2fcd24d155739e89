/*
 * Writes each category's cname into its row view, which bind casts to TextView, and sets the
 * selected state only on the row at selectedPosition so its selector can mark it.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;

import cn.albevex.bean.CircleTitleBean;

import java.util.List;

/**
 * The categories on the left of the circle list; the selected one is marked.
 */
public class CircleTitleAdapter extends SimpleListAdapter<CircleTitleBean> {
    /**
     * Defaults to 0, so the first category is marked before any selection.
     */
    private int selectedPosition;

    public CircleTitleAdapter(Context context, List<CircleTitleBean> titles) {
        super(context, titles, R.layout.circle_title_item);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Unlike BucketListAdapter's setter, this one redraws the list itself, so the mark moves
        // at once.
        notifyDataSetChanged();
    }

    @Override
    protected void bind(View view, CircleTitleBean title, int position) {
        ((TextView) view).setText(title.getCname());
        view.setSelected(position == selectedPosition);
    }
}
