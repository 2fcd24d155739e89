/*
 * Opens a post from MoreCreamDetailPosts. The tapped adapter item is first checked to be a
 * CirclePostListBean. Its fields are then copied into a DetailEntry together with the page's
 * forumName, and DetailActivity is started with that entry.
 */
package cn.albevex.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.bean.CirclePostListBean;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;

/**
 * A tap on a post of the more-essence-posts page opens it.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final MoreCreamDetailPosts activity;

    ItemClickListener(MoreCreamDetailPosts activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading the item through the parent keeps position aligned with any header rows, so no
        // offset is subtracted; any row whose item is not a post is ignored below.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof CirclePostListBean)) {
            return;
        }
        CirclePostListBean bean = (CirclePostListBean) item;
        DetailEntry entry = new DetailEntry(0);
        entry.setFid(bean.getFid());
        entry.setFname(activity.forumName);
        entry.setTid(bean.getTid());
        entry.setTitle(bean.getSubject());
        entry.setAuthor(bean.getAuthor());
        entry.setAuthorid(bean.getAuthorid());
        entry.setViews(bean.getViews());
        entry.setReplies(bean.getReplies());
        entry.setDateline(bean.getDateline());
        entry.setSite(bean.getSiteflag());
        DetailActivity.startFromActivity(activity, entry);
    }
}
