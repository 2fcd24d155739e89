package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.AttentionListBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * My fans: avatar, name, and whether I follow them back.
 */
public class FollowerListAdapter extends BaseAdapter {

    private final Context context;
    private final List<AttentionListBean> items;

    public FollowerListAdapter(Context context, List<AttentionListBean> items) {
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
        AttentionListBean bean = items.get(position);
        ImageLoader.loadWithPlaceholder(context, (ImageView) convertView.findViewById(R.id.iv_avatar), bean.getAvatar());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(
                bean.getMy_name() != null ? bean.getMy_name() : bean.getFriend_name());
        convertView.findViewById(R.id.tv_mutual).setVisibility("1".equals(bean.getStatus()) ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.tv_action).setVisibility(View.GONE);
        return convertView;
    }
}
