/*
 * Receives the category list for the ActivityLists popup and replaces the shared categoryList with
 * it. cityPopupShowing is fixed when the request is made, so it reflects whether the popup was
 * open then, not when the answer arrives.
 */
package cn.albevex.activityparts.activity;

import android.content.Context;

import cn.albevex.activityparts.bean.CategoryBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.util.ListViewHelper;

/**
 * Keeps the categories; when the popup is open it shows them at once.
 */
class CategoryListCallback extends HttpCallback<CategoryBean> {
    final ActivityLists activity;
    final boolean cityPopupShowing;

    CategoryListCallback(ActivityLists activity, Context context, boolean cityPopupShowing) {
        super(context);
        this.activity = activity;
        this.cityPopupShowing = cityPopupShowing;
    }

    @Override
    protected void onPtSucc(String url, CategoryBean data) {
        super.onPtSucc(url, data);
        // A null body or a null list leaves the previous categories in place.
        if (data != null && data.getList() != null) {
            activity.categoryList.clear();
            activity.categoryList.addAll(data.getList());
            // The redraw happens only if the popup was open and its adapter exists. ListViewHelper
            // then sets the list view's height, with 6 passed as its second argument.
            if (cityPopupShowing && activity.cityAdapter != null) {
                activity.cityAdapter.notifyDataSetChanged();
                ListViewHelper.setListViewHeight(activity.cityListView, 6);
            }
        }
    }
}
