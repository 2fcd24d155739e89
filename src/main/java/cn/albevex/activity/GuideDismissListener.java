package cn.albevex.activity;

import cn.albevex.read.view.GuideBubble;
import cn.albevex.util.GuideHelper;

/**
 * Once the guide of a circle's list is closed it is not shown again.
 */
class GuideDismissListener implements GuideBubble.GuideListener {
    final PostsListActivity activity;

    GuideDismissListener(PostsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideDismissed() {
        GuideHelper.getInstance(activity).setShown(GuideHelper.POSTS_LIST);
    }
}
