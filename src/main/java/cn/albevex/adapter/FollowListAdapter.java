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

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * The users I follow: avatar, name, whether they follow me too, and a button that unfollows
 * (posts the row's index under the tag "cancel").
 */
public class FollowListAdapter extends BaseAdapter {

    private final Context context;
    private final List<AttentionListBean> items;

    public FollowListAdapter(Context context, List<AttentionListBean> items) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.follow_list_item, parent, false);
        }
        AttentionListBean bean = items.get(position);
        ImageLoader.loadWithPlaceholder(context, (ImageView) convertView.findViewById(R.id.iv_avatar), bean.getAvatar());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(
                bean.getFriend_name() != null ? bean.getFriend_name() : bean.getMy_name());
        convertView.findViewById(R.id.tv_mutual).setVisibility("1".equals(bean.getStatus()) ? View.VISIBLE : View.GONE);
        TextView action = (TextView) convertView.findViewById(R.id.tv_action);
        action.setVisibility(View.VISIBLE);
        action.setText(R.string.cancel_follow);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(position, "cancel");
            }
        });
        return convertView;
    }
}
