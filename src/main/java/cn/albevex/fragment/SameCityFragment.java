/*
 * Shows a paged list of local posts in one of two modes fixed at creation. Site mode, chosen when
 * CityUtil.isCitySite accepts the saved site, fills sameCityPosts through SitePostsRequest.
 * Otherwise circle posts from CirclePostsRequest are mixed with a star recommendation row and ads.
 * loadPosts picks the mode's loader, which builds query parameters from page, fupId, site or city
 * name and dateline; the request classes write results, flags and tracking URLs back into this
 * fragment's package-visible fields. page is reset to 1 by pull-to-refresh, retry and a successful
 * new post, and is incremented after results, so load-more simply requests the current page.
 */
package cn.albevex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.albevex.activity.R;
import cn.albevex.activity.SameCityActivity;
import cn.albevex.adapter.CirclePostAdapter;
import cn.albevex.adapter.SameCityPostAdapter;
import cn.albevex.bean.CirclePostListAllBean;
import cn.albevex.bean.CirclePostListAllResponse;
import cn.albevex.bean.CirclePostListBean;
import cn.albevex.bean.SameCityPostListBean;
import cn.albevex.bean.SameCityPostListResponse;
import cn.albevex.bean.StartsRecommendBean;
import cn.albevex.http.UrlBuilder;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.CityUtil;
import cn.albevex.util.IntentUtil;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.Logger;
import cn.albevex.util.MMApplication;
import cn.albevex.util.MonitorUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SameCityFragment extends BaseSearchFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings are read before onCreateView, because setupAdapter picks the adapter and list
        // from isSiteMode.
        readSettings();
        readArguments();
    }
    private void readArguments() {
        fupId = getArguments().getString("fupId");
        // Requires the bundle from newInstance; the values replace the field defaults.
        position = getArguments().getInt("position");

    }

    public static SameCityFragment newInstance(String fupId, int position){
        SameCityFragment fragment = new SameCityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fupId", fupId);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }
    private void readSettings() {
        userId = accountManager.getUid();
        site = PrefsUtil.getString(getActivity(), "site");
        cityName = PrefsUtil.getString(getActivity(), "cityname");
        // isSiteMode is fixed here. It decides the adapter, the loader and the click handling for
        // the fragment's lifetime.
        isSiteMode = CityUtil.isCitySite(site);
    }
    LinearLayout contentLayout;
    RefleshListView listView;
    ViewStub errorStub;
    View listLayout;
    SameCityPostAdapter sameCityAdapter;
    CirclePostAdapter circleAdapter;
    /**
     * In site mode, "-1" requests the site list, "0" asks for posts with no forum, and anything
     * else is sent as "fup". In circle mode the value is sent as "subfid", except "1", which
     * becomes "0".
     */
    String fupId = "-1";
    int position = 0;
    SameCityActivity activity;
    int page = 1;
    private int perPage = 20;
    /**
     * refreshing and loadingMore are set by the pull and load-more listeners and cleared in the
     * request classes' onFinish. While either is set, the loaders keep contentLayout hidden.
     */
    boolean refreshing;
    boolean loadingMore;
    private ListStateHelper stateHelper;
    private View emptyView;//加载失败
    List<SameCityPostListBean> sameCityPosts;
    private List<CirclePostListBean> circlePosts;
    public StartsRecommendBean starsRecommend;//明星推荐
    public CirclePostListAllBean.AdEntity adEntity;//ad
    /**
     * Zero-based index where starsRecommend goes on page 1; it is derived in handleCircleResponse.
     */
    protected int starPosition;
    /**
     * Count of pinned posts from the circle response. Unless it is -1, it pushes the first ad
     * further down.
     */
    private int topNum;
    private String site = "gz";
    private String cityName = "广州";
    /**
     * Ad rows from the latest first site page; reportPv re-reports them on each impression.
     */
    private List<SameCityPostListBean> adPostList = new ArrayList<SameCityPostListBean>();
    /**
     * These tracking URLs are copied from the last site response and reported by reportPv when
     * set.
     */
    String cityPvUrl;
    String callbackUrl;
    List<String> defaultPvUrl;
    /**
     * Set when a detail screen is opened, so that onResume reports impressions once on return.
     */
    private boolean needsStatRefresh = false;
    boolean isSiteMode = true;
    /**
     * Copied from the last site response, and sent back as "dateline" by both loaders when
     * non-empty.
     */
    String dateline;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_same_city_refresh_list, container, false);

        bindViews(rootView);
        setupViews();

        return rootView;
    }

    private void bindViews(View rootView) {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.dialogbody);
        contentLayout.setVisibility(View.GONE);
        listView = (RefleshListView) rootView.findViewById(R.id.listview);
        errorStub = (ViewStub) rootView.findViewById(R.id.vs_error);
        listLayout = rootView.findViewById(R.id.fresh_list_layout);
    }

    private void setupViews() {
        setupAdapter();
        setupListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This cast means the fragment only works inside SameCityActivity, whose tabPosition is
        // compared with position in onVisible.
        activity = (SameCityActivity) getActivity();
        // After a new post succeeds, the list reloads from page 1.
        activity.setResultCallback(new SameCityActivity.ResultCallback() {
            @Override
            public void onPostSuccess() {
                page = 1;
                loadPosts();
            }
        });
        // Marks data as pending; onVisible clears the mark when it loads.
        setNeedLoad(true);
        setUserVisibleHint(true);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Only the fragment whose position matches the activity's current tab loads and reports;
        // for any other position, nothing happens here.
        if(position == activity.tabPosition){
            setNeedLoad(false);
            loadData();
            reportPv();
        }
    }

    private void loadData() {
        loadPosts();
    }

    private void setupAdapter() {
        if (isSiteMode) {
            sameCityPosts = new ArrayList<SameCityPostListBean>();
            sameCityAdapter = new SameCityPostAdapter(getActivity(), sameCityPosts);
            listView.setAdapter(sameCityAdapter);
        } else {
            circlePosts = new ArrayList<CirclePostListBean>();
            circleAdapter = new CirclePostAdapter(getActivity(), circlePosts);
            listView.setAdapter(circleAdapter);
        }

        listView.setPreLoadMore(true);
        listLayout.setBackgroundResource(R.color.transparent);
        stateHelper = new ListStateHelper(getActivity());
        stateHelper.setOnRetryListener(new ListStateHelper.OnRetryListener() {
            @Override
            public void Result() {
                // Retry restarts from page 1 and shows contentLayout before loading.
                page = 1;
                contentLayout.setVisibility(View.VISIBLE);
                loadPosts();
            }
        });
    }

    private void setupListeners() {
        listView.setOnRefreshListener(new RefleshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets to page 1 and marks refreshing, so the loader keeps contentLayout
                // hidden.
                page = 1;
                refreshing = true;
                loadPosts();
            }
        });
        listView.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is not changed here, because after the last successful load it already
                // points to the next page.
                loadingMore = true;
                loadPosts();
                reportPv();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Site mode indexes sameCityPosts directly. Circle mode resolves the row through
                // the adapter view, because the list there also holds star and ad rows.
                if (isSiteMode) {
                    openPostDetail(position);
                } else {
                    openItemDetail(parent, position);
                }
            }
        });
    }

    private void openPostDetail(int position) {
        needsStatRefresh = true;
        StatisticsUtil.onEvent(getActivity(), "city_except11_detail");
        // Row positions are offset by one against sameCityPosts: row 1 maps to the first post,
        // index 0.
        SameCityPostListBean bean = sameCityPosts.get(position - 1);
        DetailEntry entry = new DetailEntry(1);
        // Mode 0, the same mode circle posts use, applies when the saved site is not a city site.
        if (!CityUtil.isCitySite(site)) {
            entry.setMode(0);
        }
        entry.setIsFromSameCity(true);
        entry.setFid(bean.getFid());
        entry.setFname(bean.getGroup_name());
        entry.setTid(bean.getTid());
        entry.setAuthor(bean.getAuthor());
        entry.setAuthorid(bean.getAuthorid());
        entry.setTitle(bean.getSubject());
        entry.setViews(bean.getViews());
        entry.setReplies(bean.getReplies());
        entry.setSite(bean.getSite());
        entry.setDateline(bean.getDateline());
        // Ad rows report their click URL. When they also carry a url, that page opens instead of
        // the post detail.
        if (1 == bean.getIs_ad()) {
            MonitorUtil.reportUrl(getActivity(), bean.getClick_url());//点击量统计
            if (!StringUtil.isEmpty(bean.getUrl())) {//跳转链接为活动url
                IntentUtil.openUrl(getActivity(), bean.getUrl());
                return;
            }
        }
        DetailActivity.start(getActivity(), entry);
    }

    private void openItemDetail(AdapterView<?> parent, int position) {
        needsStatRefresh = true;
        StatisticsUtil.onEvent(getActivity(), "city_except11_detail");
        Object item = parent.getItemAtPosition(position);
        // Items come in three kinds. Inserted ads report click monitors and open their link, the
        // star recommendation row does nothing, and everything else is treated as a circle post.
        if (item instanceof CirclePostListAllBean.AdEntity.DataEntity) {
            CirclePostListAllBean.AdEntity.DataEntity data = (CirclePostListAllBean.AdEntity.DataEntity) item;
            MonitorUtil.reportUrls(getActivity(), data.getClick_monitor());//点击量统计
            IntentUtil.openUrl(getActivity(), data.getLink());//活动
        } else if (item instanceof StartsRecommendBean) {
            return;
        } else {
            CirclePostListBean circleBean = (CirclePostListBean) item;
            DetailEntry entry = new DetailEntry(1);
            // Circle posts always open in mode 0, with previousFid set to the post's own fid.
            entry.setMode(0);
            entry.setSite(circleBean.getSiteflag());
            entry.setFid(circleBean.getFid());
            entry.setPreviousFid(circleBean.getFid());
            entry.setTid(circleBean.getTid());
            entry.setAuthor(circleBean.getAuthor());
            entry.setAuthorid(circleBean.getAuthorid());
            entry.setTitle(circleBean.getSubject());
            entry.setViews(circleBean.getViews());
            entry.setReplies(circleBean.getReplies());
            entry.setSite(circleBean.getSiteflag());
            entry.setDateline(circleBean.getDateline());
            DetailActivity.start(getActivity(), entry);
        }
    }

    final void loadPosts() {
        if (isSiteMode) {
            loadSitePosts();
        } else {
            loadCirclePosts();
        }
    }

    private void loadSitePosts() {
        String url = null;
        Map<String, String> map = new HashMap<String, String>();
        // Plain loads show contentLayout; pull-to-refresh and load-more keep it hidden.
        if (!loadingMore && !refreshing)
            contentLayout.setVisibility(View.VISIBLE);
        else
            contentLayout.setVisibility(View.GONE);
        // Example: fupId "12" sends uid, site, type 1, page, perpage 20, an optional dateline and
        // fup=12 to SAME_CITY_POST_LIST. fupId "-1" sends only site to SAME_CITY_SITE_LIST.
        if (!"-1".equals(fupId)) {
            map.put("uid", userId);
            map.put("site", site);
            map.put("type", "1");
            map.put("page", "" + page);
            map.put("perpage", "" + perPage);
            if (!StringUtil.isEmpty(dateline)) {
                map.put("dateline", dateline);
            }
            if ("0".equals(fupId)) {
                map.put("nullfid", "1");
            } else {
                map.put("fup", fupId);
            }
            url = ApiUrls.SAME_CITY_POST_LIST;
        } else {
            map.put("site", site);
            url = ApiUrls.SAME_CITY_SITE_LIST;
        }
        String reqUrl = UrlBuilder.buildUrlMode14(url, map);

        // SitePostsRequest handles the results, errors and onFinish cleanup against this fragment.
        SitePostsRequest request = new SitePostsRequest(this, reqUrl, SameCityPostListResponse.class);
        addRequest(request);
    }


    /**
     * SitePostsRequest calls this for the first page only. It replaces adPostList with the rows
     * whose is_ad is 1 and reports impressions right away.
     */
    void collectAds(List<SameCityPostListBean> data) {
        adPostList.clear();
        for (SameCityPostListBean bean : data) {
            if (1 == bean.getIs_ad()) {//活动
                adPostList.add(bean);
            }
        }
        reportPv();
    }
    private void loadCirclePosts() {
        String url = null;
        Map<String, String> map = new HashMap<String, String>();
        if (!loadingMore && !refreshing)
            contentLayout.setVisibility(View.VISIBLE);
        else
            contentLayout.setVisibility(View.GONE);
        map.put("type", "1");
        map.put("cityname", cityName);
        map.put("page", "" + page);
        map.put("perpage", "" + perPage);
        if (!StringUtil.isEmpty(dateline)) {
            map.put("dateline", dateline);
        }
        // Example: fupId "1" sends subfid=0, and fupId "7" sends subfid=7.
        if (!"1".equals(fupId)) {
            map.put("subfid", fupId);
        } else {
            map.put("subfid", "0");
        }
        url = ApiUrls.CITY_CIRCLE_POST_LIST;
        String reqUrl = UrlBuilder.buildUrlMode14(url, map);

        CirclePostsRequest request = new CirclePostsRequest(this, reqUrl, CirclePostListAllResponse.class);
        addRequest(request);
    }

    /**
     * Called by CirclePostsRequest on success. On page 1 it replaces circlePosts, inserts the star
     * row at starPosition and then the ads; later pages only append threads. It then increments
     * page and turns load-more off once the real posts, not counting star or ad rows, reach the
     * server's total. Finally it calls updateState(2).
     */
    public void handleCircleResponse(CirclePostListAllResponse response) {
        CirclePostListAllBean data = response.data;
        List<CirclePostListBean> posts = new ArrayList<CirclePostListBean>();
        if (data != null) {
            posts = data.getThreads();
            if (StringUtil.isNotEmpty(data.getStars())) {
                starsRecommend = new StartsRecommendBean();
                starsRecommend.setStarEntries(data.getStars());
            }
            starPosition = data.getStar_position();
            // Converts the server's one-based position to an index: 3 becomes 2, while 0 or
            // negative values stay unchanged.
            starPosition = starPosition > 0 ? starPosition - 1 : starPosition;
        }else {
            // This branch is reached only when data is null. The response is treated as empty, and
            // nothing else changes, including page.
            if (data == null || !StringUtil.isNotEmpty(posts)) {
                updateState(2);
                return;
            }
        }
        adEntity = data.getAd();
        if (StringUtil.isNotEmpty(posts)) {
            if (page == 1) {
                circlePosts.clear();
            }
            circlePosts.addAll(posts);
            // The star row goes in only if the list is at least starPosition long, so add never
            // gets an index past the end. For example, starPosition 2 needs two items.
            if (page == 1 && circlePosts.size() >= starPosition && starsRecommend != null) {
                circlePosts.add(starPosition, starsRecommend);
            }
        }
        topNum = data.getTopNum();
        // Ads are inserted on page 1 only, after the star row, so their positions count it.
        if (page == 1 && adEntity != null && StringUtil.isNotEmpty(adEntity.getList()) && circleAdapter != null) {
            int sizeBefore = circlePosts.size();
            insertAds();
            // insertAds uses the ad list in order, so the first `inserted` entries are exactly the
            // ones placed, and only their impression monitors are reported.
            int inserted = circlePosts.size() - sizeBefore;
            if (inserted > 0) {
                reportMonitors(adEntity.getList().subList(0, inserted));
            }
        }
        // page advances even when the response had no threads.
        page++;
        circleAdapter.notifyDataSetChanged();
        listView.setLoadMoreable(true);
        int total = data.getTotal();
        int postCount = 0;
        // Star and ad rows are skipped, so only posts are compared with total. For example, 20
        // posts plus 1 star row and 2 ads against a total of 20 turns load-more off.
        for (Object item : (List) circlePosts) {
            if (!(item instanceof StartsRecommendBean) && !(item instanceof CirclePostListAllBean.AdEntity.DataEntity)) {
                postCount++;
            }
        }
        if (postCount >= total) {
            listView.setLoadMoreable(false);
        } else {
            listView.setLoadMoreable(true);
        }
        updateState(2);
    }

    /**
     * When the active mode's list already has posts, any error view is hidden and the list stays.
     * Otherwise the error stub is inflated once and ListStateHelper shows the given state. &&
     * binds tighter than ||, so each mode checks only its own list.
     */
    void updateState(int state) {
        if (StringUtil.isNotEmpty(sameCityPosts) && isSiteMode || StringUtil.isNotEmpty(circlePosts) && !isSiteMode) {//有缓存
            if (emptyView != null) emptyView.setVisibility(View.GONE);//就不提示错误
        } else {//没缓存
            // ViewStub.inflate can run only once, so the inflated emptyView is kept and reused.
            if (errorStub != null && emptyView == null)
                emptyView = errorStub.inflate();
            if (emptyView != null)
                stateHelper.showState(listView, contentLayout, emptyView, state);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports impressions once when returning from a detail opened from this list.
        if (needsStatRefresh) {
            reportPv();
            needsStatRefresh = false;
        }
    }

    /**
     * Fires the stored impression URLs: each ad post's pv_url, the city pv URL and the callback
     * URL when they are non-empty, and every defaultPvUrl. It is called on visibility, on
     * load-more, after first-page site ads are collected, and on resume after a detail screen.
     */
    public void reportPv() {
        if (StringUtil.isNotEmpty(adPostList)) {
            for (SameCityPostListBean bean : adPostList) {
                MonitorUtil.reportUrl(MMApplication.getContext(), bean.getPv_url());
            }
            Logger.d("mama", "统计一次啦");
        }
        if (!StringUtil.isEmpty(cityPvUrl)) {
            MonitorUtil.reportUrl(MMApplication.getContext(), cityPvUrl);
        }
        if (!StringUtil.isEmpty(callbackUrl)) {
            MonitorUtil.reportUrl(MMApplication.getContext(), callbackUrl);
        }
        MonitorUtil.reportUrls(MMApplication.getContext(), defaultPvUrl);
    }

    /**
     * Inserts the response ads into circlePosts at a fixed stride. position_spacing defaults to 6
     * when not positive, and 1 is added because each inserted ad shifts later rows. min_position
     * becomes zero-based or defaults to 8, then moves down by topNum unless that is -1. Example:
     * spacing 0, min 0, topNum 2, 25 items and 3 ads put ads at indices 10, 17 and 24, with six
     * rows between them.
     */
    private void insertAds() {
        int position_spacing = adEntity.getPosition_spacing();//广告插的位置间隔
        position_spacing = position_spacing > 0 ? position_spacing : 6;
        position_spacing = position_spacing + 1;
        int min_position = adEntity.getMin_position();//最小位置起插实际位置插就得min_position - 1
        min_position = min_position > 0 ? min_position - 1 : 8;
        if (topNum != -1) {//前面带有置顶的帖子
            min_position = min_position + topNum;
        }
        int count = circlePosts.size();
        List<CirclePostListAllBean.AdEntity.DataEntity> datas = adEntity.getList();
        // Insertion stops once the next index passes the list size. An index equal to the size is
        // still allowed and appends, so short pages get fewer ads.
        for (int index = 0; index < datas.size() && count >= min_position; index++) {
            ((List) circlePosts).add(min_position, datas.get(index));
            count = circlePosts.size();
            min_position = min_position + position_spacing;
        }
    }

    /**
     * Sends the monitor URLs of each ad that was actually inserted.
     */
    private void reportMonitors(List<CirclePostListAllBean.AdEntity.DataEntity> ads) {
        for (int index = 0; index < ads.size(); index++) {
            MonitorUtil.reportUrls(getActivity(), ads.get(index).getMonitor());
        }
    }
}
