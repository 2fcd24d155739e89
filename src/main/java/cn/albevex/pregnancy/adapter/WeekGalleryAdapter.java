/*
 * Shows each day of the pregnancy as one text row with its day number and date. The row at
 * selectedPosition is marked selected and gets its own text colour and background. The highlight
 * follows the position, not WeekItemBean's selected flag.
 */
package cn.albevex.pregnancy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.activity.R;
import cn.albevex.pregnancy.bean.WeekItemBean;

import java.util.List;

/**
 * 孕期的每一天：第几天和日期，选中的那天高亮
 */
public class WeekGalleryAdapter extends SimpleListAdapter<WeekItemBean> {
    private int selectedPosition;

    public WeekGalleryAdapter(Context context, List<WeekItemBean> days) {
        super(context, days, R.layout.pregnancy_day_item);
    }

    /**
     * Only stores the index. Rows change once they are bound again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    protected void bind(View view, WeekItemBean day, int position) {
        // The root view of the row layout is cast straight to TextView.
        TextView text = (TextView) view;
        text.setText(context.getString(R.string.extra_pregnancy_day, day.getDay(), day.getWeekDay()));
        text.setSelected(position == selectedPosition);
        text.setTextColor(position == selectedPosition ? 0xFFFFFFFF : 0xFF666666);
        text.setBackgroundColor(position == selectedPosition ? 0xFF7CC576 : 0x00000000);
    }
}
