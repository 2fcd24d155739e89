/*
 * Search results screen for forum posts, built on state shared through SearchListFragment: site,
 * searchType, keyword, page, adapter and list view. initData picks one result list by site: circle
 * posts for mmq, local posts for any other site, each with its own adapter. A new search resets
 * page and clears the lists before searchWithHistory. loadData sends a paged request to the circle
 * or local search API. Pages come back to onCircleLoaded or onPostsLoaded, which append rows,
 * advance page and decide whether more can load. ItemClickListener2 turns a tapped row into a
 * detail screen.
 */
package cn.albevex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.albevex.activity.R;
import cn.albevex.adapter.CirclePostAdapter;
import cn.albevex.adapter.PostsListAdapter;
import cn.albevex.bean.CirclePostListBean;
import cn.albevex.bean.PostsListBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.CityUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.TipUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends SearchListFragment {
    /**
     * 帖子数据
     */
    List<PostsListBean> postsList;
    /**
     * 圈子的帖子数据
     */
    List<CirclePostListBean> circleList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent into the shared rootView field.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.search_fragment_layout, null);
        initViews();
        return rootView;
    }

    void initViews() {
        // The loading row stays hidden until a request asks for it.
        loadingView = (LinearLayout) rootView.findViewById(R.id.dialogbody);
        loadingView.setVisibility(View.GONE);
        listView = (RefleshListView) rootView.findViewById(R.id.listview);
        initListView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The screen opens on search history rather than results.
        showHistory(true);
        setUserVisibleHint(true);
    }

    @Override
    public void onSearch() {
        super.onSearch();
        // Every new search starts from page 1.
        page = 1;
        showHistory(false);
        refresh(true);
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        // The header is added before the adapter is set, which is why ItemClickListener2 subtracts
        // the header count from positions.
        listView.addHeaderView(headerView);//加header
        //加载更多
        listView.setOnLoadMoreListener(new LoadMoreListener2(this));
        //item点击监听
        listView.setOnItemClickListener(new ItemClickListener2(this));
        listView.setAdapter(adapter);
    }

    /**
     * 跳到帖子详情
     */
    void openPostDetail(PostsListBean bean) {
        // Entry type 1 for local posts; tlq posts also get mode 2.
        if (bean != null) {
            DetailEntry entry = new DetailEntry(1);
            if ("tlq".equals(site)) {
                entry.setMode(2);
            }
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
     * 打开帖子详情
     */
    void openCircleDetail(CirclePostListBean c) {
        if (c != null) {
            DetailEntry entry = new DetailEntry(0);
            // Posts with no site flag, or flag mmq, use fid. Any other flag sets mode 1 and uses
            // sfid. The flag, possibly null, is also passed on as the entry's site.
            if (c.getSiteflag() == null || "mmq".equals(c.getSiteflag())) {
                entry.setFid(c.getFid());
            } else {
                entry.setMode(1);
                entry.setFid(c.getSfid());
            }
            entry.setFname(forumName);
            entry.setTid(c.getTid());
            entry.setTitle(c.getSubject());
            entry.setViews(c.getViews());
            entry.setReplies(c.getReplies());
            entry.setAuthor(c.getAuthor());
            entry.setAuthorid(c.getAuthorid());
            entry.setDateline(c.getDateline());
            entry.setSite(c.getSiteflag());
            StatisticsUtil.onEvent(getActivity(), "search_topicdetail");
            DetailActivity.start(getActivity(), entry);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Only site mmq gets the circle list and adapter; any other or empty site gets the local
        // post list. The list not chosen stays null.
        if (!StringUtil.isEmpty(site) && "mmq".equals(site)) {//爸妈圈搜索
            circleList = new ArrayList<CirclePostListBean>();
            adapter = new CirclePostAdapter(getActivity(), circleList);
            ((CirclePostAdapter) adapter).setType("2");
        } else {//本地帖子搜索
            postsList = new ArrayList<PostsListBean>();
            adapter = new PostsListAdapter(getActivity(), postsList);
            ((PostsListAdapter) adapter).setType("3");
        }
        recommendList = new ArrayList<>();
        // History is kept under searchCirclekey, the same key SearchPostsCallback and
        // clearAndSearch use.
        historyList = TipUtil.getHistory(getActivity(), null, "searchCirclekey");
    }

    /**
     * 刷新数据
     */
    private void refresh(boolean isHttpService) {
        // Clears the lists and searches without the service flag.
        clearAndSearch(false);
    }


    /**
     * 加载数据
     */
    @Override
    public void loadData(boolean showLoadingBar, boolean needLoadMore) {
        // A true needLoadMore restarts at page 1. LoadMoreListener2 passes false, so the current
        // page value, already advanced by the last load, is fetched.
        if (needLoadMore) {//刷新
            page = 1;
        }

        // Search type 2 on site mmq goes to circle search. Site tlq goes to local search whatever
        // the type. Other sites use local search only with type 2.
        if ((searchType == 2 && !"mmq".equals(site)) || "tlq".equals(site)) {//本地搜索
            loadPosts(keyword, showLoadingBar);
        } else {//爸妈圈搜索
            loadCirclePosts(keyword, showLoadingBar);
        }
    }

    /**
     * 加载爸妈圈搜索
     */
    public void loadCirclePosts(String keyBoard, boolean showLoadingBar) {
        if (showLoadingBar) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("site", site);
        // A null fid is sent as an empty string.
        params.put("fid", fid == null ? "" : fid);
        params.put("type", "all");
        params.put("uid", accountManager.getUid());
        // page and pageSize are sent as strings; page is the page about to be fetched.
        params.put("page", page + "");
        params.put("perpage", pageSize + "");
        params.put("keywords", keyBoard);
        addRequest(new PtJsonRequest(true, ApiUrls.SEARCH_CIRCLE_POSTS, CirclePostListBean.class, new SearchPostsCallback(this, getActivity())).setParams(params));
    }

    /**
     * 爸妈圈搜索结果
     */
    public void onCircleLoaded(List<CirclePostListBean> list) {
        // Appends a page to circleList. With results, it advances page and turns load-more on,
        // unless the list still holds fewer than 8 rows. Then the empty view is shown and
        // load-more is turned off.
        StatisticsUtil.onEvent(getActivity(), "search_searchtopicok");
        if (circleList != null) {
            if (StringUtil.isNotEmpty(list)) {
                tipsView.hide();
                circleList.addAll(list);
                ((CirclePostAdapter) adapter).setKeyword(keyword);
                adapter.notifyDataSetChanged();
                // page now names the next page to request. After page 1 arrives it becomes 2, so
                // page == 1 in the else branch means the first page came back empty.
                page++;//页码加1
                listView.setLoadMoreable(true);
                // A first page of 5 rows leaves the list at 5, below 8, so load-more is turned
                // off.
                if (circleList.size() < 8) {//不满一屏
                    showEmptyView(true);
                    listView.setLoadMoreable(false);
                } else {
                    showEmptyView(false);
                }
            } else {//没数据
                // An empty first page shows the empty view; an empty later page only toasts that
                // there are no more pages.
                if (page == 1) {
                    showEmptyView(true);
                } else {
                    ToastUtil.show(R.string.no_more_page);
                }
                adapter.notifyDataSetChanged();
                listView.setLoadMoreable(false);
            }
        }
    }

    /**
     * 加载本地帖子搜索
     */
    public void loadPosts(String keyBoard, boolean showLoadingBar) {
        if (showLoadingBar) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", accountManager.getUid());
        params.put("site", site);
        params.put("userpic", "1");
        params.put("srchfid", fid == null ? "" : fid);
        params.put("page", page + "");
        params.put("perpage", pageSize + "");
        params.put("srchtxt", keyBoard);
        // City sites use the city search endpoint and others the general one; LocalPostsCallback
        // receives the reply.
        addRequest(new PtJsonRequest(true, CityUtil.isCitySite(site) ? ApiUrls.SEARCH_CITY_POSTS : ApiUrls.SEARCH_POSTS, PostsListBean.class, new LocalPostsCallback(this, getActivity())).setParams(params));
    }

    /**
     * 本地帖子搜索结果
     */
    public void onPostsLoaded(List<PostsListBean> list) {
        // Same paging rules as onCircleLoaded, except that an empty first page toasts no data
        // instead of showing the empty view.
        StatisticsUtil.onEvent(getActivity(), "search_searchtopicok");
        if (postsList != null) {
            if (StringUtil.isNotEmpty(list)) {
                tipsView.hide();
                postsList.addAll(list);
                ((PostsListAdapter) adapter).setKeyword(keyword);
                adapter.notifyDataSetChanged();
                page++;
                listView.setLoadMoreable(true);
                if (postsList.size() < 8) {//不满一屏
                    showEmptyView(true);
                    listView.setLoadMoreable(false);
                } else {
                    showEmptyView(false);
                }
            } else {
                if (page == 1) {
                    ToastUtil.show(R.string.no_data);
                } else {
                    ToastUtil.show(R.string.no_more_page);
                }
                adapter.notifyDataSetChanged();
                listView.setLoadMoreable(false);
            }
        }
    }

    /**
     * 清空list并开始搜索
     */
    public void clearAndSearch(boolean isHttpService) {
        // Both lists are emptied where they have rows, so a new search does not append to old
        // results.
        if (StringUtil.isNotEmpty(circleList)) {
            circleList.clear();
        }
        if (StringUtil.isNotEmpty(postsList)) {
            postsList.clear();
        }

        searchWithHistory("searchCirclekey", isHttpService);
    }
}
