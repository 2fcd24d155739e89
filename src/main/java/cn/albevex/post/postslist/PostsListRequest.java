/*
 * Requests one page of posts for PostsListPresenter.loadPosts and passes a success to
 * onPostsLoaded. On finish it resets the filter flag, hides dialogBody and ends the
 * pull-to-refresh animation, all before the base handling. Network failures and server errors each
 * set a list state on the activity.
 */
package cn.albevex.post.postslist;

import android.view.View;

import cn.albevex.bean.PostsListResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PostsListRequest extends ResponseRequest<PostsListResponse> {
    final PostsListPresenter presenter;
    final PostsListEntry entry;

    PostsListRequest(PostsListPresenter presenter, String url, Class<PostsListResponse> clazz, PostsListEntry entry) {
        super(url, clazz);
        this.presenter = presenter;
        this.entry = entry;
    }

    @Override
    protected void onFinish() {
        // Clearing filterApplied lets the tag listeners react to changes again.
        presenter.activity.filterApplied = false;

        presenter.activity.dialogBody.setVisibility(View.GONE);

        presenter.listView.onRefreshComplete();

        super.onFinish();
    }

    @Override
    protected void onSuccess(PostsListResponse postsListResponse) {
        super.onSuccess(postsListResponse);
        presenter.onPostsLoaded(postsListResponse, entry);
    }

    @Override
    protected void showError(VolleyError volleyError) {
        super.showError(volleyError);
        // A network failure sets list state 1.
        presenter.activity.showListState(1);
    }

    @Override
    protected void onError(ErrorMsg errorMsg, PostsListResponse postsListResponse) {
        // errno -1 is treated as the end of the list: the base error handling is skipped,
        // refreshing stops, and only pull-from-start stays enabled.
        if (-1 == errorMsg.errno) {
            // 已经到达页尾
            presenter.listView.onRefreshComplete();
            presenter.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            super.onError(errorMsg, postsListResponse);
        }
        // Both error branches leave the list in state 2, the same state onPostsLoaded uses for any
        // checkType other than 1.
        presenter.activity.showListState(2);
    }
}
