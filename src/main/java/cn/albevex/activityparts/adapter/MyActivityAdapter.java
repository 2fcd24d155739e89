package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.ActivityItem;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * Rows of the user's own and collected activities: poster, title and time.
 */
public class MyActivityAdapter<T extends ActivityItem> extends BaseAdapter {

    private final Context context;
    private final List<T> items;

    public MyActivityAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_activity_item, parent, false);
        }
        T item = items.get(position);
        ImageLoader.loadWithPlaceholder(context, (ImageView) convertView.findViewById(R.id.iv_pic), item.getPic());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getStart_time());
        return convertView;
    }
}
