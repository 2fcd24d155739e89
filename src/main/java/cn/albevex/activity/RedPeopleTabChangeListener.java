package cn.albevex.activity;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.widget.PagerTagTitle;

/** Counts which tab the user opens: the active ranking or the red people. */
class RedPeopleTabChangeListener implements PagerTagTitle.OnScrollTitlePageChangeListener {
    final RedPeopleActivity activity;

    RedPeopleTabChangeListener(RedPeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        StatisticsUtil.onEvent(activity, position == 0 ? "huoyuebang" : "hongrenguan");
    }
}
