/*
 * The event name is myActivityTab followed by the tab's index, so the first tab sends
 * myActivityTab0 through StatisticsUtil.
 */
package cn.albevex.activityparts.activity;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.widget.PagerTagTitle;

/**
 * Counts which tab of My activities the user opens.
 */
class MyActivityPageChangeListener implements PagerTagTitle.OnScrollTitlePageChangeListener {
    final MyActivity activity;

    MyActivityPageChangeListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        StatisticsUtil.onEvent(activity, "myActivityTab" + position);
    }
}
