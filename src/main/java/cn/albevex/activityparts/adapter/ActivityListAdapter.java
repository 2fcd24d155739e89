/*
 * Binds each ActivityListItem into an activity_list_item row. It reuses MyActivityAdapter's static
 * bindRow for the poster, title and start time, so both lists draw those parts the same way, then
 * fills in the address.
 */
package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.bean.ActivityListItem;

import java.util.List;

/**
 * Rows of the activity list: poster, title, time and place.
 */
public class ActivityListAdapter extends SimpleListAdapter<ActivityListItem> {

    public ActivityListAdapter(Context context, List<ActivityListItem> items) {
        super(context, items, R.layout.activity_list_item);
    }

    @Override
    protected void bind(View view, ActivityListItem item, int position) {
        // The layout must hold iv_pic, tv_title and tv_time for bindRow, plus tv_address, or
        // findViewById returns null.
        MyActivityAdapter.bindRow(context, view, item.getPic(), item.getTitle(), item.getStart_time());
        ((TextView) view.findViewById(R.id.tv_address)).setText(item.getAddress());
    }
}
