/*
 * Lists local information items as single text rows showing each bean's title, reading straight
 * from the list passed in.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.bean.LocalInfoBean;

import java.util.List;

/**
 * 本地资讯：每行一个标题
 */
public class LocalInfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<LocalInfoBean> list;

    public LocalInfoAdapter(Context context, List<LocalInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is already a TextView; otherwise a new TextView is
        // built in code rather than inflated from a layout.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(list.get(position).getTitle());
        return view;
    }
}
