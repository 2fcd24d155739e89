/*
 * Article search tab: it sends paged search requests for the current keyword, shows results in a
 * load-more list and opens an article when a row is tapped. A new search (onSearch) resets to page
 * 1 and goes through resetAndSearch, while load-more calls loadData and leaves the page as it is.
 * Both paths end in searchArticles, whose ArticleSearchCallback hands the response to
 * onArticleResult. That method replaces or appends rows, advances page and keeps the server's sid
 * for the next page request.
 */
package cn.albevex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.albevex.activity.R;
import cn.albevex.adapter.ArticleSearchAdapter;
import cn.albevex.bean.ArticleSearchBean;
import cn.albevex.read.ReadDetailActivity;
import cn.albevex.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.TipUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.ApiUrls;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;

public class ArticleSearchFragment extends SearchListFragment
{
    /**
     * Rows handed to the adapter and indexed by item clicks; changed in place with clear and
     * addAll, never reassigned.
     */
    List<ArticleSearchBean.Entry> articles=new ArrayList<ArticleSearchBean.Entry>();
    /**
     * Taken from the last response; sent back with every page after the first, and sent blank on
     * page 1.
     */
    private String sid="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initListView reads headerView and adapter, so both must already be set when the view is
        // created.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.search_fragment_layout, null);
        initViews();
        return rootView;
    }


    void initViews() {
        loadingView = (LinearLayout) rootView.findViewById(R.id.dialogbody);
        loadingView.setVisibility(View.GONE);
        listView = (RefleshListView) rootView.findViewById(R.id.listview);
        initListView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showHistory(true);
        setUserVisibleHint(true);
    }

    @Override
    public void onSearch() {
        super.onSearch();
        showHistory(false);
        page = 1;
        // Searches only once initData has loaded historyList; while it is null, nothing is sent.
        reloadIfCached(true);
    }

    /*初始化ListView*/
    private void initListView() {
        listView.addHeaderView(headerView);
        listView.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadData(false, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows come first: with one header, position 1 maps to articles index 0,
                // and a tap on the header gives -1 and is ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0) {
                    ArticleSearchBean.Entry entry = articles.get(index);
                    if (entry != null) {
                        ReadDetailActivity.start(getActivity(), entry.getId());
                    }
                }
            }
        });
        listView.setAdapter(adapter);
    }



    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        adapter = new ArticleSearchAdapter(getActivity(), articles);
        recommendList = new ArrayList<String>();
        historyList = TipUtil.getHistory(getActivity(), null, "search_article_key");

    }

    private void reloadIfCached(boolean showLoading) {
        if (null != historyList) {
            resetAndSearch(showLoading);
        }
    }


    /**
     * 下拉加载更多
     */
    @Override
    public void loadData(boolean showLoading, boolean reset) {
        // Load-more passes reset false, so the page left by the previous onArticleResult is
        // requested next.
        if (reset) {
            page = 1;
        }
            searchArticles(keyword, showLoading);
    }


    /**
     * 搜索文章
     *
     * @param keyword
     * @param showLoading
     */
    public void searchArticles(String keyword, boolean showLoading) {
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", accountManager.getUid());
        map.put("keywords", keyword);
        // A first page starts a new result set, so no sid is carried over from an earlier search.
        if (page == 1) {
            map.put("sid", "");
        } else {
            map.put("sid", sid);
        }
        map.put("page", "" + page);
        String url = UrlBuilder.buildUrl(ApiUrls.SEARCH_ARTICLE, map);
        PtJsonRequest request = new PtJsonRequest(url, ArticleSearchBean.class,
                new ArticleSearchCallback(ArticleSearchFragment.this, getActivity()));
        addRequest(request);
    }

    public void onArticleResult(ArticleSearchBean bean) {
        // The event fires for every response, including a null bean.
        StatisticsUtil.onEvent(getActivity(), "search_searchuserok");
        if (bean != null) {
            List<ArticleSearchBean.Entry> list = bean.getList();
            // sid is updated even when the returned page is empty.
            sid = bean.getSid();
            if (StringUtil.isNotEmpty(list)) {
                tipsView.hide();
                // Page 1 replaces the rows, while later pages append to them.
                if (page == 1) {
                    articles.clear();
                }
                articles.addAll(list);
                ((ArticleSearchAdapter) adapter).setKeyword(keyword);
                adapter.notifyDataSetChanged();
                // Example: after page 1 arrives, page becomes 2, so the next load-more asks for
                // page 2.
                page += 1;
                listView.setLoadMoreable(true);
                showEmptyView(false);
            } else {
                // An empty first page means no matches and shows the empty view, while an empty
                // later page only means the results ran out; both turn load-more off.
                if (page == 1) {
                    showEmptyView(true);
                    emptyView.setDesc_tips(getActivity().getResources().getString(R.string.search_article_tips));
                } else {
                    ToastUtil.show(R.string.no_more_page);
                }
                listView.setLoadMoreable(false);
            }
        }
    }

    @Override
    public void setKeyword(String key) {
        keyword=key;
    }

    /**
     * Clears the old rows first so a new keyword's results do not follow the previous ones, then
     * searches under the history key the callback saves to.
     */
    public void resetAndSearch(boolean showDialog) {
        if (StringUtil.isNotEmpty(articles)) {
            articles.clear();
        }
        searchWithHistory("search_article_key", showDialog);
    }

}
