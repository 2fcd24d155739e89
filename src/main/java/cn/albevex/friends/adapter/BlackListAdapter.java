package cn.albevex.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.friends.bean.BlackList;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * The blacklisted users: avatar and name.
 */
public class BlackListAdapter extends BaseAdapter {

    private final Context context;
    private final List<BlackList> items;

    public BlackListAdapter(Context context, List<BlackList> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.follow_list_item, parent, false);
        }
        BlackList item = items.get(position);
        ImageLoader.loadWithPlaceholder(context, (ImageView) convertView.findViewById(R.id.iv_avatar), item.getAvatar());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getBlack_uname());
        convertView.findViewById(R.id.tv_mutual).setVisibility(View.GONE);
        convertView.findViewById(R.id.tv_action).setVisibility(View.GONE);
        return convertView;
    }
}
