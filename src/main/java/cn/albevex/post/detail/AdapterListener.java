/*
 * Routes a floor's reply action from the post list adapter into DetailActivity: it makes that post
 * the reply target, labels the reply button with the author, then clicks the button.
 */
package cn.albevex.post.detail;

import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.post.detail.adapter.PostListAdapter;

/**
 * 点一楼的"回复"：回复对象设为这一楼，走回复按钮的流程（未登录先登录）
 */
class AdapterListener implements PostListAdapter.OnActionListener {
    final DetailActivity activity;

    AdapterListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReply(int position) {
        PostsDetaiBean post = activity.postList.get(position);
        activity.replyTarget = post;
        activity.replyButton.setText("回复" + post.getAuthor() + " :");
        // performClick runs the reply button's own click handler, so tapping reply on a floor
        // follows the same flow as tapping the button.
        activity.replyButton.performClick();
    }
}
