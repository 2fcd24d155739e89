/*
 * Relays the outcome of one article search request to the ArticleSearchFragment that started it,
 * reading and writing that fragment's fields directly. Results go to its onArticleResult, and
 * errors turn on its empty view with the article tip. On completion it ends the header and list
 * loading states and records the keyword in search history.
 */
package cn.albevex.fragment;

import android.view.View;
import android.content.Context;

import cn.albevex.activity.R;
import cn.albevex.bean.ArticleSearchBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.util.TipUtil;

class ArticleSearchCallback extends HttpCallback<ArticleSearchBean> {
    final ArticleSearchFragment fragment;

    ArticleSearchCallback(ArticleSearchFragment articlesearchfragment, Context context) {
        super(context);
        this.fragment = articlesearchfragment;
    }

    @Override
    protected void onPtSucc(String s, ArticleSearchBean articlesearchbean) {
        this.handleArticleSuccess(s, articlesearchbean);
    }

    /**
     * Hands the bean to the fragment before the base success handling runs.
     */
    protected void handleArticleSuccess(String s, ArticleSearchBean articlesearchbean) {
        this.fragment.onArticleResult(articlesearchbean);
        super.onPtSucc(s, articlesearchbean);
    }

    @Override
    public void onNetworkComplete() {
        if(this.fragment.headerView != null) {
            this.fragment.headerView.onLoadComplete();
        }

        this.fragment.onRequestFinished();
        // This is the same key the fragment reads history from in initData and passes to
        // searchWithHistory.
        TipUtil.saveHistory(this.fragment.getActivity(), this.fragment.keyword, "search_article_key");
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.listView.stopLoadMore();
        super.onNetworkComplete();
    }

    @Override
    protected void onPtError(String s, Result.ErrorMsg errorMsg) {
        super.onPtError(s, errorMsg);
        this.fragment.showEmptyView(true);
        // Errors show the same tip text as an empty first page in onArticleResult.
        this.fragment.emptyView.setDesc_tips(this.fragment.getActivity().getResources().getString(R.string.search_article_tips));
    }
}
