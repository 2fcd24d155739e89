package cn.albevex.activity;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.widget.PagerTagTitle;

/**
 * Counts which tab of My collections the user opens: posts, articles or activities.
 */
class CollectPageChangeListener implements PagerTagTitle.OnScrollTitlePageChangeListener {
    final MyCollectActivity activity;

    CollectPageChangeListener(MyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        StatisticsUtil.onEvent(activity, "my_collection" + position);
    }
}
