/*
 * Receives a further load of groups for one category tab and stores it like the first-page load.
 * Completion clears the refreshing flag and stops the refresh and load-more indicators of the
 * circle list.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.bean.CircleGroupListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.util.StringUtil;

import java.util.List;

class CircleGroupListMoreCallback extends HttpCallback<List<CircleGroupListBean>> {
    final CircleListActivity activity;
    final int index;

    CircleGroupListMoreCallback(CircleListActivity activity, Context context, int index) {
        super(context);
        this.activity = activity;
        this.index = index;
    }

    @Override
    protected void onPtSucc(String tag, List data)
    {
        handleGroupsMore(tag, (List)data);
    }

    protected void handleGroupsMore(String tag, List<CircleGroupListBean> dataList)
    {
        // An empty or missing result changes nothing, so the tab keeps its earlier rows.
        if(StringUtil.isNotEmpty(dataList))
        {
            // The result replaces the cached and shown lists rather than being appended to
            // them; the shown list only while this tab is still the selected one.
            activity.groupCache.put(index, dataList);
            // A reply for a tab other than the selected one only updates that tab's cache entry.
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
        // This runs whatever the outcome, so a failed load still stops the indicators.
        activity.refreshing = false;
        activity.circleList.stopRefresh();
        activity.circleList.stopLoadMore();
        super.onNetworkComplete();
    }
}
