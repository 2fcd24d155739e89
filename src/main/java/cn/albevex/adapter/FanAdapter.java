package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.OtherFanBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 某人的粉丝：头像和名字
 */
public class FanAdapter extends BaseAdapter {
    private final Context context;
    private final List<OtherFanBean> items;

    public FanAdapter(Context context, List<OtherFanBean> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.message_friends_item, parent, false);
            convertView.findViewById(R.id.tv_action).setVisibility(View.GONE);
        }
        OtherFanBean item = items.get(position);
        ImageLoader.loadRoundCover(context, (ImageView) ViewHolderUtil.get(convertView, R.id.iv_avatar), item.getAvatar());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_name)).setText(item.getUsername());
        return convertView;
    }
}
