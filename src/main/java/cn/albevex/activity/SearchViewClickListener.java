/*
 * Opens UniversalSearch from PostsListActivity with the circle's fid, a site value and flag 4,
 * after recording the click with NBSEventTrace.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.view.View;

import cn.albevex.util.ActivityRouter;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * The search bar above a circle's list: searches this circle (flag 4: 本圈/全部/用户).
 */
class SearchViewClickListener implements View.OnClickListener {
    final PostsListActivity activity;

    SearchViewClickListener(PostsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent intent = new Intent(activity, UniversalSearch.class);
        intent.putExtra("fid", activity.fid);
        // Model 1 always searches under site "tlq"; any other model passes the activity's own site
        // field.
        intent.putExtra("site", activity.model == 1 ? "tlq" : activity.site);
        intent.putExtra("flag", 4);
        ActivityRouter.getInstance().startActivity(activity, intent);
    }
}
