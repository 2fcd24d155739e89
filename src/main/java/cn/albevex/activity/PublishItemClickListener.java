/*
 * Opens a post from PublishPostsList. The tap position is reduced by the list's header count, and
 * taps outside publishList are ignored. The bean's fields are then copied into a DetailEntry for
 * DetailActivity.
 */
package cn.albevex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.bean.publishPostsBean;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;

/**
 * A tap on a published post opens it.
 */
class PublishItemClickListener implements AdapterView.OnItemClickListener {
    final PublishPostsList activity;

    PublishItemClickListener(PublishPostsList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with two headers, position 2 is index 0, and position 1 gives -1 and is
        // dropped.
        int index = position - ((ListView) activity.listView.getRefreshableView()).getHeaderViewsCount();
        if (index < 0 || index >= activity.publishList.size()) {
            return;
        }
        publishPostsBean bean = activity.publishList.get(index);
        // Unlike the essence-posts page, no forum name or site is set on this entry.
        DetailEntry entry = new DetailEntry(0);
        entry.setFid(bean.getFid());
        entry.setTid(bean.getTid());
        entry.setTitle(bean.getSubject());
        entry.setAuthor(bean.getAuthor());
        entry.setAuthorid(bean.getAuthorid());
        entry.setViews(bean.getViews());
        entry.setReplies(bean.getReplies());
        entry.setDateline(bean.getDateline());
        DetailActivity.startFromActivity(activity, entry);
    }
}
