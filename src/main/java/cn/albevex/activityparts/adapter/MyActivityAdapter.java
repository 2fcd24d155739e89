/*
 * Binds any ActivityItem subtype into my_activity_item rows; the type parameter lets one adapter
 * class serve lists of different item classes.
 */
package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.bean.ActivityItem;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * Rows of the user's own and collected activities: poster, title and time.
 */
public class MyActivityAdapter<T extends ActivityItem> extends SimpleListAdapter<T> {

    public MyActivityAdapter(Context context, List<T> items) {
        super(context, items, R.layout.my_activity_item);
    }

    @Override
    protected void bind(View view, T item, int position) {
        bindRow(context, view, item.getPic(), item.getTitle(), item.getStart_time());
    }

    /**
     * Shared with ActivityListAdapter. It loads the poster with a placeholder and sets the title
     * and time, so any layout passed here needs iv_pic, tv_title and tv_time.
     */
    static void bindRow(Context context, View view, String pic, String title, String time) {
        ImageLoader.loadWithPlaceholder(context, (ImageView) view.findViewById(R.id.iv_pic), pic);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_time)).setText(time);
    }
}
