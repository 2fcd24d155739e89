package cn.albevex.activity;

import android.widget.RadioGroup;

import cn.albevex.util.StatisticsUtil;

/**
 * The tabs of a circle's list, in the header and pinned under the title: recommended, essence,
 * same city (最新 in a same-age circle) and newest. A tap on one copy checks the other copy too,
 * then loads the list from page 1 with the tab's filter.
 */
class TagCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final PostsListActivity activity;

    TagCheckedChangeListener(PostsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioGroup header = (RadioGroup) activity.recommendHeadRadio.getParent();
        RadioGroup other = group == header ? (RadioGroup) activity.recommendRadio.getParent() : header;
        // The other copy is checked first; its own callback then does the loading, once.
        if (other.getCheckedRadioButtonId() != checkedId) {
            other.check(checkedId);
            return;
        }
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
