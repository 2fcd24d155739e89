/*
 * Opens an essence post when its row is tapped. The row's fields, plus the forum name kept by
 * CreamDetail, are copied into a DetailEntry, and DetailActivity starts from that screen.
 */
package cn.albevex.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.bean.CreamDetailBean;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;

/**
 * A tap on an essence post opens it.
 */
class CreamDetailItemClickListener implements AdapterView.OnItemClickListener {
    final CreamDetail detail;

    CreamDetailItemClickListener(CreamDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions passed to the listener count any header rows. A header or any other item that
        // is not a post therefore stops here and opens nothing.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof CreamDetailBean.NewPostsListBean)) {
            return;
        }
        CreamDetailBean.NewPostsListBean bean = (CreamDetailBean.NewPostsListBean) item;
        DetailEntry entry = new DetailEntry(0);
        entry.setFid(bean.getFid());
        // The rows carry no forum name, so it comes from the screen.
        entry.setFname(detail.forumName);
        entry.setTid(bean.getTid());
        entry.setTitle(bean.getSubject());
        entry.setAuthor(bean.getAuthor());
        entry.setAuthorid(bean.getAuthorid());
        entry.setViews(bean.getViews());
        entry.setReplies(bean.getReplies());
        entry.setDateline(bean.getDateline());
        entry.setSite(bean.getSiteflag());
        // The entry carries everything the detail page is opened with; it starts from the
        // CreamDetail screen.
        DetailActivity.startFromActivity(detail, entry);
    }
}
