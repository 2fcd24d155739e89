/*
 * Applies one page of comments to CommentActivity's shared state: the comments list, pageNumber,
 * the pull mode and the header's count. It also swaps the loading body for the list once the
 * request ends.
 */
package cn.albevex.activityparts.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.CommentSubBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A page of comments: page 1 replaces the list, later pages are appended; the header shows the total. */
class CommentListCallback extends HttpCallback<CommentSubBean> {
    final CommentActivity activity;

    CommentListCallback(CommentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * This runs whether the request succeeded or failed, so the list becomes visible and the pull
     * indicator stops either way.
     */
    @Override
    public void onNetworkComplete() {
        activity.dialogBody.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        activity.listView.onRefreshComplete();
    }

    @Override
    protected void onPtSucc(String url, CommentSubBean data) {
        // Only page 1 clears the list, so a pull-down refresh replaces the list and later pages
        // append to it.
        if (activity.pageNumber == 1) {
            activity.comments.clear();
        }
        if (data != null && StringUtil.isNotEmpty(data.getList())) {
            activity.comments.addAll(data.getList());
            // pageNumber advances only after a non-empty page. For example, after page 1 loads,
            // pageNumber is 2 and the next pull-up asks for page 2.
            activity.pageNumber++;
            activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            // An empty page turns pull-up off. The toast is skipped on page 1, where an empty
            // answer just means there are no comments.
            if (activity.pageNumber > 1) {
                ToastUtil.show(R.string.no_more_page);
            }
            activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // Without a body, the count falls back to the number of comments already held.
        activity.headerView.setNumber(data == null ? activity.comments.size() : data.getTotal());
        activity.commentAdapter.notifyDataSetChanged();
    }
}
