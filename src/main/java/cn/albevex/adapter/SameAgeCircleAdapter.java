/*
 * Rows of same-age circles, each with a name and an optional section header.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.SameAgeCircleBean;

import java.util.List;

/**
 * 同龄圈：圈名；每一类（预产期、宝宝生日）的第一个圈上方有分组标题
 */
public class SameAgeCircleAdapter extends SimpleListAdapter<SameAgeCircleBean> {

    public SameAgeCircleAdapter(Context context, List<SameAgeCircleBean> list) {
        super(context, list, R.layout.same_age_circle_item);
    }

    @Override
    protected void bind(View convertView, SameAgeCircleBean bean, int position) {
        TextView section = ViewHolderUtil.get(convertView, R.id.tv_section);
        // The header shows only where the bean's isShow flag is set, so whatever builds the list
        // must mark the first circle of each group. The header text is the due-date label when
        // is_mm is "1" and the baby-birthday label otherwise.
        section.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
        section.setText("1".equals(bean.getIs_mm()) ? R.string.same_age_due : R.string.same_age_baby);
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_name)).setText(bean.getName());
    }
}
