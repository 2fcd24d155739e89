/*
 * Applies a category picked in the popup to ActivityLists. The tapped position indexes
 * categoryList directly, the chosen id becomes the list's filter, and the list restarts from the
 * first page.
 */
package cn.albevex.activityparts.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.activityparts.bean.CategoryBean;

/**
 * Picking a category shows its name, closes the popup and loads its first page.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityLists activity;

    CategoryItemClickListener(ActivityLists activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryBean.CategoryListBean category = activity.categoryList.get(position);
        activity.categoryId = category.getId();
        activity.cityText.setText(category.getName());
        activity.cityPopup.dismiss();
        // The page is reset before the load, which reads pageNumber. Passing true shows the
        // loading view, as the retry listener does.
        activity.pageNumber = 1;
        activity.loadActivityList(true);
    }
}
