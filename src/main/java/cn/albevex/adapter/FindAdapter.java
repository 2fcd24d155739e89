/*
 * Fills a find_item row for each entry. In bind, the SimpleListAdapter hook, the icon URL is
 * loaded through ImageLoader with a placeholder, and the title and description are written.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.NewFindBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * "发现"页的列表：图标、标题和说明
 */
public class FindAdapter extends SimpleListAdapter<NewFindBean> {

    public FindAdapter(Context context, List<NewFindBean> list) {
        super(context, list, R.layout.find_item);
    }

    @Override
    protected void bind(View view, NewFindBean bean, int position) {
        ImageView icon = ViewHolderUtil.get(view, R.id.iv_icon);
        TextView title = ViewHolderUtil.get(view, R.id.tv_title);
        TextView desc = ViewHolderUtil.get(view, R.id.tv_desc);
        // Every field is written on each bind, so a recycled row shows nothing from its previous
        // entry.
        ImageLoader.loadWithPlaceholder(context, icon, bean.getIcon());
        title.setText(bean.getTitle());
        desc.setText(bean.getDesc());
    }
}
