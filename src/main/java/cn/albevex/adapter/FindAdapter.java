package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.NewFindBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * "发现"页的列表：图标、标题和说明
 */
public class FindAdapter extends BaseAdapter {
    private Context context;
    private List<NewFindBean> list;

    public FindAdapter(Context context, List<NewFindBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.find_item, parent, false);
        }
        NewFindBean bean = list.get(position);
        ImageView icon = ViewHolderUtil.get(convertView, R.id.iv_icon);
        TextView title = ViewHolderUtil.get(convertView, R.id.tv_title);
        TextView desc = ViewHolderUtil.get(convertView, R.id.tv_desc);
        ImageLoader.loadWithPlaceholder(context, icon, bean.getIcon());
        title.setText(bean.getTitle());
        desc.setText(bean.getDesc());
        return convertView;
    }
}
