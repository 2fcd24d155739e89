package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.activity.R;

import cn.albevex.bean.CircleTitleBean;

import java.util.List;

/**
 * The categories on the left of the circle list; the selected one is marked.
 */
public class CircleTitleAdapter extends BaseAdapter {
    private final Context context;
    private final List<CircleTitleBean> titles;
    private int selectedPosition;

    public CircleTitleAdapter(Context context, List<CircleTitleBean> titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.circle_title_item, parent, false));
        view.setText(titles.get(position).getCname());
        view.setSelected(position == selectedPosition);
        return view;
    }
}
