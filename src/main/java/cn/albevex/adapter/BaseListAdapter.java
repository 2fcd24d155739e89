package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;

import cn.albevex.bean.CircleGroupListBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * Rows of circles, each with its icon, its name and a join button that shows whether the user
 * has joined it; a tap on the button calls onItemClick with the row's position.
 */
public class BaseListAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<CircleGroupListBean> list;

    public BaseListAdapter(Context context, List<CircleGroupListBean> list) {
        this.context = context;
        this.list = list;
    }

    /** The join button of the row at position was tapped. */
    public void onItemClick(int position) {
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.circle_group_item, parent, false);
        }
        CircleGroupListBean bean = list.get(position);
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_name)).setText(bean.getName());
        ImageLoader.loadWithPlaceholder(context, (ImageView) ViewHolderUtil.get(convertView, R.id.iv_icon), bean.getIcon());
        TextView join = ViewHolderUtil.get(convertView, R.id.tv_join);
        boolean joined = "1".equals(bean.getIsmygroup());
        join.setText(joined ? R.string.circle_joined : R.string.circle_join);
        join.setSelected(joined);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return convertView;
    }
}
