package cn.albevex.activity;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.widget.PagerTagTitle;

/**
 * Counts which tab of Mothers of interest the user looks at.
 */
class TitlePageChangeListener implements PagerTagTitle.OnScrollTitlePageChangeListener {
    final MotherOfInterestActivity activity;

    TitlePageChangeListener(MotherOfInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int select) {
        StatisticsUtil.onEvent(activity, "findNearby_tab", activity.titles[select]);
    }
}
