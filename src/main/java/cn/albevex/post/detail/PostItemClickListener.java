/*
 * Handles a tap on a list row: the tapped post becomes the reply target and its author's name
 * appears on the reply button, but the reply flow is not opened.
 */
package cn.albevex.post.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.bean.PostsDetaiBean;

/**
 * 点一楼：回复对象设为这一楼，回复按钮显示"回复某某"（广告行不响应）
 */
class PostItemClickListener implements AdapterView.OnItemClickListener {
    final DetailActivity activity;

    PostItemClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views. With one header, a tap on position 1 selects
        // postList index 0.
        int index = position - ((ListView) activity.listView.getRefreshableView()).getHeaderViewsCount();
        // Taps on header or footer rows give an out-of-range index and are ignored.
        if (index < 0 || index >= activity.postList.size()) {
            return;
        }
        PostsDetaiBean post = activity.postList.get(index);
        if (post.getIsWhatAD() != 0) {
            return;
        }
        activity.replyTarget = post;
        // Unlike AdapterListener, this does not click the button, so no login check or reply flow
        // runs.
        activity.replyButton.setText("回复" + post.getAuthor() + " :");
    }
}
