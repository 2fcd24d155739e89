package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.BigYiMaDayBean;

import java.util.Calendar;
import java.util.List;

/**
 * The days of a month of the period calendar: period days red, predicted ones pink, fertile days
 * green, the selected day framed; a day marked 同房 carries a heart.
 */
public class YiMaDayAdapter extends SimpleListAdapter<BigYiMaDayBean> {
    private final Calendar month;
    /** The selected cell, -1 when none. */
    public int selectedPosition = -1;

    public YiMaDayAdapter(Context context, Calendar month, List<BigYiMaDayBean> days) {
        super(context, days, R.layout.yima_day_item);
        this.month = month;
    }

    @Override
    protected void bind(View view, BigYiMaDayBean day, int position) {
        TextView cell = (TextView) view;
        if (day.getDate() == null) {
            cell.setText("");
            cell.setBackgroundColor(0);
            return;
        }
        String number = String.valueOf(Integer.parseInt(day.getDate().substring(8)));
        cell.setText(day.getIsTongFang() == 1 ? number + "♥" : number);
        int color;
        switch (day.getState()) {
            case BigYiMaDayBean.STATE_PERIOD:
                color = 0xFFE57373;
                break;
            case BigYiMaDayBean.STATE_PREDICTED:
                color = 0xFFF8BBD0;
                break;
            case BigYiMaDayBean.STATE_FERTILE:
                color = 0xFFA5D6A7;
                break;
            default:
                color = 0xFFFFFFFF;
                break;
        }
        cell.setBackgroundColor(position == selectedPosition ? 0xFF90CAF9 : color);
        cell.setSelected(position == selectedPosition);
    }
}
