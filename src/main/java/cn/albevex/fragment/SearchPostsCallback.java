/*
 * Receives circle post search pages for SearchFragment. A successful list goes to onCircleLoaded.
 * The completion step ends the header's loading state, tells the fragment the request finished,
 * saves the keyword to history and hides the loading row.
 */
package cn.albevex.fragment;

import android.content.Context;
import android.view.View;

import cn.albevex.bean.CirclePostListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.util.StringUtil;
import cn.albevex.util.TipUtil;

import java.util.List;

class SearchPostsCallback extends HttpCallback<List<CirclePostListBean>> {
    final SearchFragment owner;

    SearchPostsCallback(SearchFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPtSucc(String url, List t) {
        handleSearchSuccess(url, (List<CirclePostListBean>)t);
    }

    protected void handleSearchSuccess(String url, List<CirclePostListBean> t) {
        owner.onCircleLoaded(t);
        super.onPtSucc(url, t);
    }

    @Override
    public void onNetworkComplete() {
        // headerView may be null, so it is checked before its loading state is ended.
        if (owner.headerView != null) {
            owner.headerView.onLoadComplete();
        }
        owner.onRequestFinished();
        // The keyword is saved to history under searchCirclekey, the key initData reads.
        TipUtil.saveHistory(owner.getActivity(), owner.keyword, "searchCirclekey");
        owner.loadingView.setVisibility(View.GONE);
        super.onNetworkComplete();
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errmsg) {
        super.onPtError(url, errmsg);
        // On error the empty view appears only if no circle rows are already showing, so earlier
        // pages stay visible.
        if (!StringUtil.isNotEmpty(owner.circleList)) {
            owner.showEmptyView(true);
        }
    }
}
