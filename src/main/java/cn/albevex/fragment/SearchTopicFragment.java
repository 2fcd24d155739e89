/*
 * Topic search tab with two modes chosen once in initData from site: "mmq" and "tlq" query circle
 * posts into circleList, and any other site queries posts into postList. Which list is non-null
 * decides every later step. onSearch resets to page 1, clears results, sends the search and also
 * requests header recommendations built from stored baby info. Each request's callback class feeds
 * showCircleResult, showPostResult or showRecommend, which append rows and advance page. A row tap
 * builds a DetailEntry from the tapped bean and opens the detail screen.
 */
package cn.albevex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.albevex.activity.R;
import cn.albevex.adapter.CirclePostAdapter;
import cn.albevex.adapter.PostsListAdapter;
import cn.albevex.bean.CirclePostListBean;
import cn.albevex.bean.PostsListBean;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.CityUtil;
import cn.albevex.util.TipUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.JsonParser;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ApiUrls;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.Result;
import cn.albevex.http.UrlBuilder;

/**
 * Topic search results. Depending on site and searchType, it shows either circle posts (circleList
 * with CirclePostAdapter) or city posts (postList with PostsListAdapter).
 */
public class SearchTopicFragment extends SearchListFragment{

    /**
     * initData creates exactly one of these two lists; the other stays null.
     */
    List<PostsListBean> postList;
    List<CirclePostListBean> circleList;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setupListView reads headerView and adapter, so both need to exist before the view is
		// created.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.search_fragment_layout, null);
        initViews();
		return rootView;
	}

    void initViews(){
        loadingView = (LinearLayout) rootView.findViewById(R.id.dialogbody);
        loadingView.setVisibility(View.GONE);
        listView = (RefleshListView) rootView.findViewById(R.id.listview);
        setupListView();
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
        // The page is reset before startSearch so the first request asks for page 1.
        page = 1;
        showHistory(false);
        startSearch();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData(){
        // Example: site "tlq" gets the circle list and CirclePostAdapter; an empty site or any
        // value other than "mmq" and "tlq" gets the post list.
        if(!StringUtil.isEmpty(site) && ("mmq".equals(site) || "tlq".equals(site))){
            circleList = new ArrayList<CirclePostListBean>();
            adapter = new CirclePostAdapter(getActivity(), circleList);
            ((CirclePostAdapter)adapter).setType("2");
        }else{
            postList = new ArrayList<PostsListBean>();
            adapter = new PostsListAdapter(getActivity(), postList);
            ((PostsListAdapter)adapter).setType("3");
        }
        recommendList = new ArrayList<String>();
        // Both modes share this history key with the saveHistory calls in the two search
        // callbacks.
        historyList = TipUtil.getHistory(getActivity(), null, "searchCirclekey");
    }

    /*初始化ListView*/
    private void setupListView() {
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
                // Header rows precede the results: with one header, position 0 gives -1 and is
                // ignored.
                int index = position - listView.getHeaderViewsCount();
                if(index >= 0){
                    // postList is tried first; in circle mode it is null, so the circle list is
                    // used.
                    if(StringUtil.isNotEmpty(postList)){
                        PostsListBean bean = postList.get(index);
                        openPostDetail(bean);
                    }else{
                        if (StringUtil.isNotEmpty(circleList)) {
                            CirclePostListBean bean=circleList.get(index);
                            openCircleDetail(bean);
                        }
                    }
                }
            }
        });

        if(!StringUtil.isEmpty(site) && site.equals("mmq")){
            listView.setAdapter(adapter);
        }else {
            listView.setAdapter(adapter);
        }
    }

    /**
     * 打开城市帖子详情
     * @param bean
     */
    private void openPostDetail(PostsListBean bean){
        if(bean != null){
            DetailEntry entry = new DetailEntry(1);
            if("tlq".equals(site)){
                entry.setMode(2);
            }
            // The forum name comes from the fragment, not from the bean.
            entry.setFid(bean.getFid());
            entry.setFname(forumName);
            entry.setTid(bean.getTid());
            entry.setAuthorid(bean.getAuthorid());
            entry.setAuthor(bean.getAuthor());
            entry.setTitle(bean.getSubject());
            entry.setViews(bean.getViews());
            entry.setReplies(bean.getReplies());
            entry.setDateline(bean.getDateline());
            entry.setSite(site);
            StatisticsUtil.onEvent(getActivity(), "search_topicdetail");
            DetailActivity.start(getActivity(), entry);
        }
    }

    /**
     * 打开圈子的帖子详情
     * @param bean
     */
    private void openCircleDetail(CirclePostListBean bean){
        if(bean != null){
            DetailEntry entry = new DetailEntry(0);
            // Example: siteflag "tlq" gives mode 1 with the bean's sfid, while siteflag "mmq" or
            // null gives mode 0 with its fid.
            if(bean.getSiteflag() != null && !"mmq".equals(bean.getSiteflag())){
                entry.setMode(1);
                entry.setFid(bean.getSfid());
            }else{
                entry.setMode(0);
                entry.setFid(bean.getFid());
            }
            entry.setFname(forumName);
            entry.setTid(bean.getTid());
            entry.setTitle(bean.getSubject());
            entry.setViews(bean.getViews());
            entry.setReplies(bean.getReplies());
            entry.setAuthor(bean.getAuthor());
            entry.setAuthorid(bean.getAuthorid());
            entry.setDateline(bean.getDateline());
            // The site comes from each bean's flag rather than the fragment's site, so every row
            // opens with its own site.
            entry.setSite(bean.getSiteflag());
            DetailActivity.start(getActivity(), entry);
            StatisticsUtil.onEvent(getActivity(), "search_topicdetail");
        }
    }

    /**
     * 搜索
     */
    private void startSearch() {
        // The loader is shared: both the search callback and RecommendCallback hide it when their
        // request completes.
        loadingView.setVisibility(View.VISIBLE);
        // Clears old results and searches under history; loadBabyInfo then sends the
        // recommendation request alongside it.
        resetAndSearch(false);
        loadBabyInfo();
    }

    @Override
    public void loadData(boolean showLoading, boolean reset){
        if(reset){
            page = 1;
        }
        // Routing rule: sites that got the post adapter in initData search posts; the circle sites
        // search circle posts. Keep this in sync with onItemClick.
        if(postList != null){
            searchPosts(keyword, showLoading);
        }else{
            searchCirclePosts(keyword, showLoading);
        }
    }

    /**
     * 搜索圈子帖子
     * @param keyword
     * @param showLoading
     */
    public void searchCirclePosts(String keyword, boolean showLoading){
        if(showLoading){
            loadingView.setVisibility(View.VISIBLE);
        }else{
            loadingView.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("site", site);
        map.put("fid", "");
        map.put("type", "all");
        map.put("uid", accountManager.getUid());
        // page advances in showCircleResult after each non-empty response, so load-more requests
        // the following page.
        map.put("page", "" + page);
        map.put("perpage", "" + pageSize);
        map.put("keywords", keyword);
        // Parameters are attached with setParams here, unlike loadBabyInfo, which puts them in the
        // URL.
        PtJsonRequest request = new PtJsonRequest(true, ApiUrls.SEARCH_CIRCLE_POST,
                CirclePostListBean.class, new CircleSearchCallback(getActivity()));
        addRequest(request.setParams(map));
    }

    private class CircleSearchCallback extends HttpCallback<List<CirclePostListBean>>{
        CircleSearchCallback(Context context) {
            super(context);
        }

        @Override
        protected void onPtSucc(String url, List<CirclePostListBean> o) {
            handleCircleSuccess(url, o);
        }
        /**
         * Rows are shown before the base success handling runs.
         */
        protected void handleCircleSuccess(String url, List<CirclePostListBean> o){
            showCircleResult(o);
            super.onPtSucc(url, o);
        }

        @Override
        public void onNetworkComplete() {
            if(headerView != null){
                headerView.onLoadComplete();
            }
            onRequestFinished();
            loadingView.setVisibility(View.GONE);
            listView.stopRefresh();
            // Saved under the key that initData and resetAndSearch use for this tab.
            TipUtil.saveHistory(getActivity(), keyword, "searchCirclekey");
            super.onNetworkComplete();
        }

        @Override
        protected void onFail(int errorcode, String msg) {
            super.onFail(errorcode, msg);
        }

        @Override
        protected void onPtError(String url, Result.ErrorMsg errorMsg) {
            super.onPtError(url, errorMsg);
            // The empty view appears only when no circle rows are shown yet, so a failed load-more
            // keeps the earlier results.
            if(!StringUtil.isNotEmpty(circleList)){
                showEmptyView(true);
            }
        }
    }

    private void showCircleResult(List<CirclePostListBean> list){
        // The event fires for every response, empty or not.
        StatisticsUtil.onEvent(getActivity(), "search_searchtopicok");
        if(StringUtil.isNotEmpty(list)){
            if(circleList != null){
                // Page 1 replaces the rows, while later pages append to them.
                if(page == 1){
                    circleList.clear();
                }
                circleList.addAll(list);
                ((CirclePostAdapter)adapter).setKeyword(keyword);
                adapter.notifyDataSetChanged();
                // Example: once page 1 arrives, page becomes 2 and the next load-more asks for
                // page 2.
                page += 1;
                listView.setLoadMoreable(true);
                // With fewer than 8 rows in total, for example a first page of 5, load-more is
                // turned off again.
                if(circleList.size() < 8){
                    showEmptyView(true);
                    listView.setLoadMoreable(false);
                } else {
                    showEmptyView(false);
                }
            }
        }else{
            // An empty page 1 means no matches, while an empty later page means the results ran
            // out; either way load-more stops.
            if(page == 1){
                ToastUtil.show(R.string.no_data);
            }else{
                ToastUtil.show(R.string.no_more_page);
            }
            adapter.notifyDataSetChanged();
            listView.setLoadMoreable(false);
        }
    }

    /**
     * 搜索城市帖子
     * @param keyword
     * @param showLoading
     */
    public void searchPosts(String keyword, boolean showLoading){
        if(showLoading){
            loadingView.setVisibility(View.VISIBLE);
        }else{
            loadingView.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", accountManager.getUid());
        map.put("site", site);
        map.put("userpic", "1");
        map.put("srchfid", "");
        map.put("page", page+"");
        map.put("perpage", pageSize + "");
        map.put("srchtxt", keyword);
        // City sites and all other sites use different endpoints, chosen by CityUtil.isCitySite.
        PtJsonRequest request = new PtJsonRequest(true, CityUtil.isCitySite(site) ? ApiUrls.SEARCH_CITY_POST : ApiUrls.SEARCH_POST, PostsListBean.class, 
        		new PostSearchCallback(getActivity()));
        addRequest(request.setParams(map));
    }

    private class PostSearchCallback extends HttpCallback<List<PostsListBean>>{
        PostSearchCallback(Context context) {
            super(context);
        }
        @Override
        protected void onPtSucc(String url, List<PostsListBean> o) {
            handlePostSuccess(url,o);
        }

        /**
         * As in circle mode, rows are shown before the base success handling.
         */
        protected void handlePostSuccess(String url, List<PostsListBean> o){
            showPostResult(o);
            super.onPtSucc(url, o);
        }

        @Override
        public void onNetworkComplete() {
            if(headerView != null){
                headerView.onLoadComplete();
            }
            onRequestFinished();
            // Uses the same history key as circle mode and initData.
            TipUtil.saveHistory(getActivity(), keyword, "searchCirclekey");
            loadingView.setVisibility(View.GONE);
            listView.stopLoadMore();
            super.onNetworkComplete();
        }

        @Override
        protected void onPtError(String url, Result.ErrorMsg errorMsg) {
            super.onPtError(url, errorMsg);
            // As in circle mode, the empty view appears only while no posts are shown.
            if(!StringUtil.isNotEmpty(postList)){
                showEmptyView(true);
            }
        }
    }

    /**
     * 显示结果
     */
    public void showPostResult(List<PostsListBean> list){
        StatisticsUtil.onEvent(getActivity(), "search_searchtopicok");
        if(StringUtil.isNotEmpty(list)){
            if(postList != null){
                tipsView.hide();
                // Rows are only appended here, because resetAndSearch empties postList before a
                // new search starts.
                postList.addAll(list);
                ((PostsListAdapter)adapter).setKeyword(keyword);
                adapter.notifyDataSetChanged();
                page += 1;
                listView.setLoadMoreable(true);
                // The same 8-row rule as in showCircleResult: a smaller total turns load-more off.
                if(postList.size() < 8){
                    showEmptyView(true);
                    listView.setLoadMoreable(false);
                } else {
                    showEmptyView(false);
                }
            }
        }else{
            if(page == 1){
                ToastUtil.show(R.string.no_data);
                // On an empty first page, the header is also made visible.
                headerView.setVisibility(View.VISIBLE);
            }else{
                ToastUtil.show(R.string.no_more_page);
            }
            adapter.notifyDataSetChanged();
            listView.setLoadMoreable(false);
        }
    }

    /**
     * 重置页面和数据，并且搜索
     */
    public void resetAndSearch(boolean dialog){
        // In each mode one of these lists is null; only a list that has rows is cleared.
        if(StringUtil.isNotEmpty(circleList)){
            circleList.clear();
        }
        if(StringUtil.isNotEmpty(postList)){
            postList.clear();
        }
        searchWithHistory("searchCirclekey", dialog);
    }

    /**
     * 根据宝宝信息获取推荐
     */
    public void loadBabyInfo(){
        loadingView.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", accountManager.getUid());
        // The stored baby type and birthday are read from preferences, and the birthday is sent
        // under the name bb_message.
        String bbType= PrefsUtil.getString(getActivity(),"bb_type");
        String bbBirthday = PrefsUtil.getString(getActivity(),"bb_birthday");
        map.put("bb_type", bbType);
        map.put("bb_message", bbBirthday);
        // Parameters go into the URL here, while the searches attach them with setParams.
        String url = UrlBuilder.buildUrl(ApiUrls.SEARCH_RECOMMEND, map);
        addRequest(new PtJsonRequest(url, String.class, new RecommendCallback(getActivity())));
    }

    private class RecommendCallback extends HttpCallback<String>{
        RecommendCallback(Context context) {
            super(context);
        }

        @Override
        protected void onPtSucc(String url, String o) {
            handleRecommendSuccess(url, o);
        }
        protected void handleRecommendSuccess(String url, String o){
            // Base success handling runs first here, and then the recommendation is parsed.
            super.onPtSucc(url, o);
            showRecommend(o);
        }

        @Override
        public void onNetworkComplete() {
            // Hides the loader that the search request also uses.
            loadingView.setVisibility(View.GONE);
            super.onNetworkComplete();
        }

    }

    private void showRecommend(String response){
        // Reads the "list" array and the "title" field from the same response body.
        ArrayList<String> list = new JsonParser<String>(String.class).parseList(response, "list");
        String title = JsonParser.getString(response, "title");
        // Only a non-empty list replaces recommendList and updates the header; otherwise the
        // earlier recommendations stay.
        if(StringUtil.isNotEmpty(list)){
            recommendList = list;
            headerView.setRecommend_title(title);
            headerView.setGridViewData(recommendList);
        }
    }
}
