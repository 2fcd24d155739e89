package cn.albevex.activity;

import android.widget.RadioGroup;

import cn.albevex.util.ActivityRouter;
import cn.albevex.util.StatisticsUtil;

/**
 * The tabs of a circle's list, in the header and pinned under the title: recommended, essence,
 * same city (最新 in a same-age circle) and newest. A tap on one copy checks the other copy too,
 * then loads the list from page 1 with the tab's filter. In a same-age circle the last tab
 * (全部同龄圈) opens the list of all same-age circles instead, and the tab chosen before stays.
 */
class TagCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final PostsListActivity activity;
    /** True while this listener checks a copy itself; the callbacks that causes are ignored. */
    private boolean syncing;
    private int lastChecked = R.id.rb_postsrecommend;

    TagCheckedChangeListener(PostsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (syncing) {
            return;
        }
        RadioGroup header = (RadioGroup) activity.recommendHeadRadio.getParent();
        RadioGroup other = group == header ? (RadioGroup) activity.recommendRadio.getParent() : header;
        syncing = true;
        if (checkedId == R.id.rb_newwrite && activity.model == 1) {
            group.check(lastChecked);
            other.check(lastChecked);
            syncing = false;
            ActivityRouter.getInstance().startActivity(activity, AllSameAgeCircleList.class);
            return;
        }
        // RadioGroup.check calls back for the button it unchecks too, so the copies would re-check
        // each other without end.
        other.check(checkedId);
        syncing = false;
        lastChecked = checkedId;
        switch (checkedId) {
            case R.id.rb_postsrecommend:
                activity.applyFilter(0, "0", "1", "1");
                break;
            case R.id.rb_postscream:
                StatisticsUtil.onEvent(activity, "list_essence");
                activity.applyFilter(1, "1", "1", "1");
                break;
            case R.id.rb_sameCity:
                if (activity.model == 1) {
                    activity.applyFilter(3, "0", "0", "2");
                } else {
                    activity.applyFilter(2, "0", "0", "1");
                }
                break;
            case R.id.rb_newwrite:
                StatisticsUtil.onEvent(activity, "list_latestwrite");
                activity.applyFilter(3, "0", "0", "2");
                break;
            default:
                break;
        }
    }
}
