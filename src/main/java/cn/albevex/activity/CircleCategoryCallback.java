/*
 * Builds the category tabs of CircleListActivity from the server's list. On success it wraps the
 * list between a fixed first tab and a fixed last tab, refreshes the tab adapter and selects tab
 * 0, which loads that tab's groups. On completion the loading body is hidden and the category list
 * is shown, whatever the result.
 */
package cn.albevex.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.bean.CircleTitleBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;

import java.util.List;

class CircleCategoryCallback extends HttpCallback<List<CircleTitleBean>> {
    final CircleListActivity activity;

    CircleCategoryCallback(CircleListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onPtSucc(String tag, List data)
    {
        handleCategories(tag, (List)data);
    }

    protected void handleCategories(String tag, List<CircleTitleBean> sortTitles)
    {
        // An empty or missing list shows the same empty state (2) as an error reply.
        if(StringUtil.isNotEmpty(sortTitles))
        {
            // The fixed first tab has cid "0", so the server's categories start at index 1.
            CircleTitleBean circleTitleBean = new CircleTitleBean();
            circleTitleBean.setCname("推荐");
            circleTitleBean.setCid("0");
            // Entries are appended to sortTitles without clearing it first.
            activity.sortTitles.add(circleTitleBean);
            activity.sortTitles.addAll(sortTitles);
            // The last tab gets cid "-1" and site flag "tlq"; CircleGroupAdapter checks for cid
            // "-1" to use joinMyCircle and quitCircle instead of joinGroup and cancelJoin.
            activity.sortTitles.add(new CircleTitleBean("-1", "同龄", "", "tlq"));
            activity.titleAdapter.notifyDataSetChanged();
            activity.circleList.setVisibility(View.VISIBLE);
            // Tab 0 is reported as the first viewed category before selectSort(0) loads its
            // groups.
            StatisticsUtil.onEvent(activity, "allQuanCategory", ((CircleTitleBean)activity.sortTitles.get(0)).getCname());
            activity.selectSort(0);
        } else
        {
            activity.showEmptyState(2);
        }
        super.onPtSucc(tag, sortTitles);
    }

    @Override
    public void onNetworkComplete()
    {
        // This runs after success and after failure, so the category list becomes visible even
        // when an empty state is shown.
        if(activity.dialogBody.getVisibility() == View.VISIBLE)
            activity.dialogBody.setVisibility(View.GONE);
        activity.sortList.setVisibility(View.VISIBLE);
        super.onNetworkComplete();
    }

    @Override
    protected void onPtError(String tag, Result.ErrorMsg errMsg)
    {
        // State 2 marks an error reply from the server.
        activity.showEmptyState(2);
    }

    @Override
    protected void onFail(int code, String msg)
    {
        // State 1 marks a failed request; CircleListResultListener's retry reloads the titles.
        activity.showEmptyState(1);
    }

}
