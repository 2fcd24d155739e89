/*
 * Binds each blacklisted user to a row of the layout shared with the follow list, showing only the
 * avatar and name.
 */
package cn.albevex.friends.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.friends.bean.BlackList;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * The blacklisted users: avatar and name.
 */
public class BlackListAdapter extends SimpleListAdapter<BlackList> {

    public BlackListAdapter(Context context, List<BlackList> items) {
        // The follow-list row layout is reused, so the views it adds must be hidden in bind.
        super(context, items, R.layout.follow_list_item);
    }

    @Override
    protected void bind(View convertView, BlackList item, int position) {
        ImageLoader.loadWithPlaceholder(context, (ImageView) convertView.findViewById(R.id.iv_avatar), item.getAvatar());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getBlack_uname());
        // Both hidden views come from the shared layout and would otherwise show in recycled rows.
        convertView.findViewById(R.id.tv_mutual).setVisibility(View.GONE);
        convertView.findViewById(R.id.tv_action).setVisibility(View.GONE);
    }
}
