/*
 * Receives the first page of groups for one category tab of CircleListActivity. It caches the page
 * under the tab index and shows it if that tab is still selected. Completion clears the refreshing
 * flag and stops both list indicators.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.bean.CircleGroupListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.util.StringUtil;

import java.util.List;

class CircleGroupListCallback extends HttpCallback<List<CircleGroupListBean>> {
    final CircleListActivity activity;
    final int index;

    CircleGroupListCallback(CircleListActivity activity, Context context, int index) {
        super(context);
        this.activity = activity;
        this.index = index;
    }

    @Override
    protected void onPtSucc(String tag, List data)
    {
        handleGroups(tag, (List)data);
    }

    protected void handleGroups(String tag, List<CircleGroupListBean> dataList)
    {
        // An empty or missing result leaves both the cache and the shown list unchanged.
        if(StringUtil.isNotEmpty(dataList))
        {
            // The list is cached per tab index, and the shown list is replaced with its contents
            // while this tab is still the selected one.
            activity.groupCache.put(index, dataList);
            // The check keeps a late reply for a tab the user has left from replacing the rows of
            // the tab now shown.
            if (index == activity.selectedSort) {
                activity.groups.clear();
                activity.groups.addAll(dataList);
                activity.groupAdapter.notifyDataSetChanged();
            }
        }
        super.onPtSucc(tag, dataList);
    }

    @Override
    public void onNetworkComplete()
    {
        // The flag is cleared and both indicators are stopped on every completion, because this
        // callback does not know which gesture started the load.
        activity.refreshing = false;
        activity.circleList.stopRefresh();
        activity.circleList.stopLoadMore();
        super.onNetworkComplete();
    }
}
