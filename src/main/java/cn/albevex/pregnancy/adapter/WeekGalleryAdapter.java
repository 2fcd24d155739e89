package cn.albevex.pregnancy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.pregnancy.bean.WeekItemBean;

import java.util.List;

/**
 * 孕期的每一天：第几天和日期，选中的那天高亮
 */
public class WeekGalleryAdapter extends BaseAdapter {
    private final Context context;
    private final List<WeekItemBean> days;
    private int selectedPosition;

    public WeekGalleryAdapter(Context context, List<WeekItemBean> days) {
        this.context = context;
        this.days = days;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = (TextView) LayoutInflater.from(context).inflate(R.layout.pregnancy_day_item, parent, false);
        }
        WeekItemBean day = days.get(position);
        text.setText(context.getString(R.string.extra_pregnancy_day, day.getDay(), day.getWeekDay()));
        text.setSelected(position == selectedPosition);
        text.setTextColor(position == selectedPosition ? 0xFFFFFFFF : 0xFF666666);
        text.setBackgroundColor(position == selectedPosition ? 0xFF7CC576 : 0x00000000);
        return text;
    }
}
