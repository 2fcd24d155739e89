/*
 * Fills the category popup's rows from CategoryListBean items through the SimpleListAdapter base,
 * one name per row.
 */
package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.CategoryBean;
import cn.albevex.adapter.SimpleListAdapter;

import java.util.List;

/**
 * Rows of the category popup: the category names.
 */
public class CategoryAdapter extends SimpleListAdapter<CategoryBean.CategoryListBean> {

    public CategoryAdapter(Context context, List<CategoryBean.CategoryListBean> items) {
        super(context, items, R.layout.activity_category_item);
    }

    /**
     * The inflated row itself is cast to TextView, so the root view of activity_category_item must
     * be a TextView.
     */
    @Override
    protected void bind(View view, CategoryBean.CategoryListBean item, int position) {
        ((TextView) view).setText(item.getName());
    }
}
