package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.ActivityListItem;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * Rows of the activity list: poster, title, time and place.
 */
public class ActivityListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ActivityListItem> items;

    public ActivityListAdapter(Context context, List<ActivityListItem> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_list_item, parent, false);
        }
        ActivityListItem item = items.get(position);
        ImageLoader.loadWithPlaceholder(context, (ImageView) convertView.findViewById(R.id.iv_pic), item.getPic());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getStart_time());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(item.getAddress());
        return convertView;
    }
}
