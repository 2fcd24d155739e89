/*
 * Adapter for the group rows of CircleListActivity. A row click either sends the user to rename
 * themselves or joins or leaves the group.
 */
package cn.albevex.activity;

import android.content.Context;
import android.content.Intent;

import cn.albevex.adapter.BaseListAdapter;
import cn.albevex.bean.CircleGroupListBean;
import cn.albevex.bean.CircleTitleBean;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.PrefsUtil;

import java.util.List;

class CircleGroupAdapter extends BaseListAdapter {
    final CircleListActivity activity;

    CircleGroupAdapter(CircleListActivity activity, Context context, List list) {
        super(context, list);
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position)
    {
        super.onItemClick(position);
        // When the stored flag "is_rand" is "1", the user is sent to ModifyUserName with show_type
        // "1" instead of joining or leaving.
        if("1".equals(PrefsUtil.getString(activity, "is_rand")))
        {
            Intent intent = new Intent(activity, ModifyUserName.class);
            intent.putExtra("show_type", "1");
            ActivityRouter.getInstance().startActivity(activity, intent);
        } else
        if("0".equals(((CircleGroupListBean)((List)activity.groupCache.get(activity.selectedSort)).get(position)).getIsmygroup()))
        {
            // The row is read from groupCache for the selected tab at the adapter position. An
            // ismygroup value of "0" joins the group. The same-age tab (cid "-1") uses
            // joinMyCircle instead of joinGroup.
            if("-1".equals(((CircleTitleBean)activity.sortTitles.get(activity.selectedSort)).getCid()))
                activity.joinMyCircle(position);
            else
                activity.joinGroup(position);
        } else
        if("1".equals(((CircleGroupListBean)((List)activity.groupCache.get(activity.selectedSort)).get(position)).getIsmygroup()))
        {
            // An ismygroup value of "1" leaves the group, with quitCircle on the same-age tab and
            // cancelJoin elsewhere; any other value does nothing.
            if("-1".equals(((CircleTitleBean)activity.sortTitles.get(activity.selectedSort)).getCid()))
                activity.quitCircle(position);
            else
                activity.cancelJoin(position);
        }
    }
}
