/*
 * Callback for SearchFragment's local post search: it hands the results to the owner's
 * onPostsLoaded. On completion it ends the header's loading and marks the owner's request
 * finished. It also saves the keyword to search history under searchCirclekey, even after an
 * error, and hides the loading view. It reads the owner's package-visible fields directly, so
 * those must be set before the request goes out.
 */
package cn.albevex.fragment;

import android.content.Context;
import android.view.View;

import cn.albevex.bean.PostsListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.util.StringUtil;
import cn.albevex.util.TipUtil;

import java.util.List;

/**
 * The local (site) post search of SearchFragment: results go to onPostsLoaded.
 */
class LocalPostsCallback extends HttpCallback<List<PostsListBean>> {
    final SearchFragment owner;

    LocalPostsCallback(SearchFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onPtSucc(String url, List<PostsListBean> list) {
        owner.onPostsLoaded(list);
        super.onPtSucc(url, list);
    }

    @Override
    public void onNetworkComplete() {
        if (owner.headerView != null) {
            owner.headerView.onLoadComplete();
        }
        owner.onRequestFinished();
        TipUtil.saveHistory(owner.getActivity(), owner.keyword, "searchCirclekey");
        owner.loadingView.setVisibility(View.GONE);
        super.onNetworkComplete();
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errmsg) {
        super.onPtError(url, errmsg);
        // An error shows the empty view only when no posts are already listed.
        if (!StringUtil.isNotEmpty(owner.postsList)) {
            owner.showEmptyView(true);
        }
    }
}
