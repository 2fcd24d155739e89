package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.SameAgeCircleBean;

import java.util.List;

/**
 * 同龄圈：圈名；每一类（预产期、宝宝生日）的第一个圈上方有分组标题
 */
public class SameAgeCircleAdapter extends BaseAdapter {
    private final Context context;
    private final List<SameAgeCircleBean> list;

    public SameAgeCircleAdapter(Context context, List<SameAgeCircleBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.same_age_circle_item, parent, false);
        }
        SameAgeCircleBean bean = list.get(position);
        TextView section = ViewHolderUtil.get(convertView, R.id.tv_section);
        section.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
        section.setText("1".equals(bean.getIs_mm()) ? R.string.same_age_due : R.string.same_age_baby);
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_name)).setText(bean.getName());
        return convertView;
    }
}
