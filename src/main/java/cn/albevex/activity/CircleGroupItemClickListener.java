/*
 * Opens the posts list of the tapped group in CircleListActivity. The tapped row's site flag
 * decides which kind of PostsListEntry is built. The tap is counted even when no page opens.
 */
package cn.albevex.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.bean.CircleGroupListBean;
import cn.albevex.post.postslist.PostsListEntry;
import cn.albevex.util.StatisticsUtil;

import java.util.List;

class CircleGroupItemClickListener implements AdapterView.OnItemClickListener {
    final CircleListActivity activity;

    CircleGroupItemClickListener(CircleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long rowId)
    {
        PostsListEntry postsListEntry = null;
        // The list view's position counts its header rows, so they are subtracted to index
        // groupCache. E.g. with 1 header, position 3 becomes item 2; a tap on a header gives a
        // negative value and is ignored.
        position -= activity.circleList.getHeaderViewsCount();
        if(position >= 0)
        {
            CircleGroupListBean circleGroupListBean = (CircleGroupListBean)((List)activity.groupCache.get(activity.selectedSort)).get(position);
            // A missing site flag or "mmq" builds a type 0 entry with site "mmq" and the group's
            // icon. "tlq" builds a type 1 entry with only the id and name. Any other flag leaves
            // the entry null, so nothing opens.
            if(circleGroupListBean.getSiteflag() == null || "mmq".equals(circleGroupListBean.getSiteflag()))
            {
                postsListEntry = new PostsListEntry(0);
                postsListEntry.setFid(circleGroupListBean.getFid());
                postsListEntry.setSite("mmq");
                postsListEntry.setFidName(circleGroupListBean.getName());
                postsListEntry.setImgUrl(circleGroupListBean.getIcon());
            } else
            if("tlq".equals(circleGroupListBean.getSiteflag()))
            {
                postsListEntry = new PostsListEntry(1);
                postsListEntry.setFid(circleGroupListBean.getFid());
                postsListEntry.setFidName(circleGroupListBean.getName());
            }
            // The event is recorded for every non-header tap, including taps that open nothing.
            StatisticsUtil.onEvent(activity, "quan322_intoQuan", circleGroupListBean.getName());
            if(postsListEntry != null)
            {
                // The entry is marked as opened from this full list before PostsListActivity opens
                // it.
                postsListEntry.setFromAll(true);
                PostsListActivity.open(activity, postsListEntry);
            }
        }
    }

}
