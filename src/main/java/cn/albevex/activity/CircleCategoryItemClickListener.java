/*
 * Handles taps on a category tab by recording the event, marking the tab selected, scrolling the
 * tab list and loading that category's groups.
 */
package cn.albevex.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.bean.CircleTitleBean;
import cn.albevex.util.StatisticsUtil;

class CircleCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CircleListActivity activity;

    CircleCategoryItemClickListener(CircleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long rowId)
    {
        StatisticsUtil.onEvent(activity, "allQuanCategory", ((CircleTitleBean)activity.sortTitles.get(position)).getCname());
        activity.titleAdapter.setSelectedPosition(position);
        // pendingIndex holds the previously tapped tab. Moving up (e.g. from 5 to 2) scrolls to
        // row 1; otherwise the list scrolls toward the centre. The scroll is posted, so it runs
        // after the current event finishes.
        if(activity.pendingIndex > position)
            activity.sortList.post(new CategoryScrollRunnable(this, position));
        else
            activity.sortList.post(new CategoryCenterRunnable(this, position));
        // The index is stored before selectSort so that the next tap compares against this one.
        activity.pendingIndex = position;
        activity.selectSort(position);
    }
}
