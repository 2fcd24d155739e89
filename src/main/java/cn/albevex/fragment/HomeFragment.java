/*
 * Builds the home tab: a pull-to-refresh list with two header views, the headline carousel and a
 * block of shortcuts plus the user's circles, followed by paged hot posts from HOME_INDEX. load
 * sends one page request at a time, guarded by requestFinished. HomeCallback then feeds onLoaded,
 * which replaces headlines and posts on page 1, appends later pages, and advances page and noMore.
 * The circle rows come from two independent requests, the same-age circle and the joined circles,
 * and each redraws the rows through bindCircles when it returns. EventBus subscribers, registered
 * in onCreate and removed in onDestroy, reload the circles after a join or leave and start a new
 * post for the sign-in page.
 */
package cn.albevex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.CircleListActivity;
import cn.albevex.activity.MyMessageList;
import cn.albevex.activity.PostsListActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.SameCityActivity;
import cn.albevex.activity.SignInActivity;
import cn.albevex.activity.UniversalSearch;
import cn.albevex.adapter.PostsListAdapter;
import cn.albevex.ads.BaseAdController;
import cn.albevex.bean.CircleGroupListBean;
import cn.albevex.bean.HomeIndexBean;
import cn.albevex.bean.HotLineImgBean;
import cn.albevex.bean.PostsListBean;
import cn.albevex.home.HeadlinesHeadView;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.Result;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.post.PostsActivity;
import cn.albevex.post.PostsEntry;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.post.postslist.PostsListEntry;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.DateUtil;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页tab：头条轮播、搜索、签到/同城/全部圈子入口、我的圈子，加热帖列表，下拉刷新、上拉加载下一页（每页20条）
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshListView listView;
    private HeadlinesHeadView headView;
    private View loadingView;
    private ViewStub errorStub;
    private View errorView;
    private ListStateHelper stateHelper;
    private PostsListAdapter adapter;
    private BaseAdController adController;
    /**
     * Kept on the fragment across view recreation; onCreateView rebinds the headlines instead of
     * reloading when this is non-empty.
     */
    private final List<PostsListBean> posts = new ArrayList<PostsListBean>();
    /**
     * Carousel images, replaced only when page 1 loads, with the ad image, if any, at index 0.
     */
    private final List<HotLineImgBean> hotImages = new ArrayList<HotLineImgBean>();
    /** 用户加入的圈子 */
    private final List<CircleGroupListBean> circles = new ArrayList<CircleGroupListBean>();
    /** 用户自己的同龄圈（同龄圈列表的第一个） */
    private CircleGroupListBean sameAgeCircle;
    /**
     * Null until the first onCreateView; bindCircles returns early in that case, e.g. when a
     * circle event arrives before any view exists.
     */
    private LinearLayout circleRows;

    /**
     * 下一次请求的页码，从1开始
     */
    private int page = 1;
    /**
     * Sent as perpage; a page shorter than this marks the end of the list.
     */
    private int perPage = 20;
    /**
     * Set by onLoaded when the last page came back short or empty; it turns pull-up off and makes
     * load refuse any page after the first.
     */
    private boolean noMore;
    /**
     * False while a home request is in flight, so overlapping pulls never send a second one;
     * HomeCallback.onNetworkComplete sets it back.
     */
    private boolean requestFinished = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment rather than per view, and released in onDestroy.
        adController = new BaseAdController(getActivity());
        // Registered for the fragment's whole lifetime, matching the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        loadingView = view.findViewById(R.id.dialogbody);
        errorStub = (ViewStub) view.findViewById(R.id.vs_error);
        // Reset so the error stub of this new layout is inflated on demand rather than an old
        // error view being reused.
        errorView = null;
        // 首页tab的红点来自消息、提醒的条数，点这里看消息
        view.findViewById(R.id.tv_home_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.getInstance().startActivity(getActivity(), new Intent(getActivity(), MyMessageList.class));
            }
        });
        view.findViewById(R.id.tv_home_search).setOnClickListener(this);
        stateHelper = new ListStateHelper(getActivity());
        stateHelper.setOnRetryListener(new ListStateHelper.OnRetryListener() {
            @Override
            public void Result() {
                // load(false) shows the loading view itself; page is untouched because it advances
                // only on success, so a failed first page retries page 1.
                errorView.setVisibility(View.GONE);
                load(false);
            }
        });

        headView = new HeadlinesHeadView(getActivity());
        ((ListView) listView.getRefreshableView()).addHeaderView(headView);
        View circlesView = inflater.inflate(R.layout.home_circles, null);
        circlesView.findViewById(R.id.tv_home_sign_in).setOnClickListener(this);
        circlesView.findViewById(R.id.tv_home_city).setOnClickListener(this);
        circlesView.findViewById(R.id.tv_home_all_circles).setOnClickListener(this);
        circleRows = (LinearLayout) circlesView.findViewById(R.id.ll_my_circles);
        ((ListView) listView.getRefreshableView()).addHeaderView(circlesView);
        // Circles are fetched again on every view creation, unlike posts.
        loadCircles();
        adapter = new PostsListAdapter(getActivity(), posts);
        listView.setAdapter(adapter);
        // noMore outlives the view, so a list already at its end keeps pull-up disabled after
        // recreation.
        listView.setMode(noMore ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 so onLoaded clears posts and headlines; pull-up
                // keeps page, which already points at the next page.
                page = 1;
                load(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(true);
            }
        });
        listView.setOnItemClickListener(this);

        // 重新显示tab时沿用已加载的内容
        if (posts.isEmpty()) {
            load(false);
        } else {
            // When posts survive, only the headline header needs rebinding; page, noMore and the
            // adapter data are reused.
            bindHeadlines();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel runs only while the fragment is resumed, and onDestroyView stops it for
        // good.
        headView.resumeCarousel();
    }

    @Override
    public void onPause() {
        super.onPause();
        headView.pauseCarousel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        headView.stopCarousel();
        // Cleared so callbacks arriving after the view is gone skip their UI work.
        listView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyManager.getInstance().cancelRequests(this);
        adController.destroyAds();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_search:
                // 全站搜索：话题、文章、用户
                Intent search = new Intent(getActivity(), UniversalSearch.class);
                search.putExtra("flag", 0);
                search.putExtra("site", "mmq");
                ActivityRouter.getInstance().startActivity(getActivity(), search);
                break;
            case R.id.tv_home_sign_in:
                final Intent intent = new Intent(getActivity(), SignInActivity.class);
                // The router gets this fragment and a callback; onContinue starts the same intent
                // through the plain overload.
                ActivityRouter.getInstance().startActivity(getActivity(), intent, this, new ActivityRouter.ActivityRouterCallback() {
                    @Override
                    public void onContinue() {
                        ActivityRouter.getInstance().startActivity(getActivity(), intent);
                    }
                });
                break;
            case R.id.tv_home_city:
                ActivityRouter.getInstance().startActivity(getActivity(), SameCityActivity.class);
                break;
            case R.id.tv_home_all_circles:
                ActivityRouter.getInstance().startActivity(getActivity(), CircleListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 我的圈子：自己的同龄圈（按宝宝生日）在前，然后是加入的圈子
     */
    final void loadCircles() {
        String uid = PrefsUtil.getString(getActivity(), "uid");
        // Without a stored uid, the circles and same-age circle are cleared and the rows emptied
        // with no request sent.
        if (StringUtil.isEmpty(uid)) {
            circles.clear();
            sameAgeCircle = null;
            bindCircles();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        // The two requests run independently and may finish in either order; each calls
        // bindCircles, so the rows can be drawn once with partial data and again when the other
        // arrives.
        VolleyManager.getInstanceWithContext(getActivity()).addTaggedRequest(new PtJsonRequest<CircleGroupListBean>(
                UrlBuilder.buildUrl(ApiUrls.MY_CIRCLE_LIST, params), CircleGroupListBean.class,
                new HttpCallback<List<CircleGroupListBean>>(getActivity()) {
                    @Override
                    protected void onPtSucc(String url, List<CircleGroupListBean> data) {
                        String daystr = PrefsUtil.getString(getActivity(), "bb_birthday");
                        // The first same-age entry counts as the user's own circle only when a
                        // baby birthday is stored and DateUtil.getCircleName returns non-null for
                        // it; otherwise, or with an empty list, sameAgeCircle is null.
                        boolean hasOwn = !StringUtil.isEmpty(daystr) && DateUtil.getCircleName(daystr) != null;
                        sameAgeCircle = hasOwn && StringUtil.isNotEmpty(data) ? data.get(0) : null;
                        bindCircles();
                    }
                }), this);
        String url = UrlBuilder.buildUrl(ApiUrls.JOINED_CIRCLE_LIST, params);
        VolleyManager.getInstanceWithContext(getActivity()).addTaggedRequest(new PtJsonRequest<CircleGroupListBean>(url,
                CircleGroupListBean.class, new HttpCallback<List<CircleGroupListBean>>(getActivity()) {
                    @Override
                    protected void onPtSucc(String url, List<CircleGroupListBean> data) {
                        circles.clear();
                        // A null result leaves circles empty.
                        if (data != null) {
                            circles.addAll(data);
                        }
                        bindCircles();
                    }
                }), this);
    }

    private void bindCircles() {
        if (circleRows == null) {
            return;
        }
        circleRows.removeAllViews();
        // The same-age circle goes first and is skipped by fid in the joined list, so a circle
        // with fid 12 that is both same-age and joined shows once.
        if (sameAgeCircle != null) {
            addCircleRow(sameAgeCircle);
        }
        for (CircleGroupListBean circle : circles) {
            // equals is called on the same-age circle's fid, so that fid has to be non-null
            // whenever sameAgeCircle is set.
            if (sameAgeCircle == null || !sameAgeCircle.getFid().equals(circle.getFid())) {
                addCircleRow(circle);
            }
        }
    }

    private void addCircleRow(CircleGroupListBean circle) {
        // Siteflag tlq gives PostsListEntry(1), anything else PostsListEntry(0); only the latter
        // gets site mmq and the circle icon.
        final PostsListEntry entry = new PostsListEntry("tlq".equals(circle.getSiteflag()) ? 1 : 0);
        entry.setFid(circle.getFid());
        entry.setFidName(circle.getName());
        if (entry.getModel() == 0) {
            entry.setSite("mmq");
            entry.setImgUrl(circle.getIcon());
        }
        // Inflated against circleRows but not attached, so its layout params come from that
        // parent; addView attaches it.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.choose_item, circleRows, false);
        ((TextView) row.findViewById(R.id.item_name)).setText(circle.getName());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostsListActivity.open(getActivity(), entry);
            }
        });
        circleRows.addView(row);
    }

    /**
     * 加入（tag 1）或退出（tag 0）圈子后重新加载我的圈子
     */
    @Subscriber(tag = "change_circle_status")
    private void onCircleStatusChanged(Map<String, Object> params) {
        // The event payload is ignored; both circle lists are fetched again.
        loadCircles();
    }

    /**
     * 签到页的“写文章”：在我的第一个圈子发帖，还没有圈子时先去全部圈子
     */
    @Subscriber(tag = "to_postsing_from_sign")
    private void writeInMyCircle(String ignored) {
        // Only joined circles count here; the same-age circle is not considered.
        if (circles.isEmpty()) {
            ActivityRouter.getInstance().startActivity(getActivity(), CircleListActivity.class);
            return;
        }
        CircleGroupListBean circle = circles.get(0);
        PostsEntry entry;
        // A tlq circle gets PostsEntry(5) with site tlq; any other gets PostsEntry(3) with the
        // circle icon.
        if ("tlq".equals(circle.getSiteflag())) {
            entry = new PostsEntry(5);
            entry.setSite("tlq");
        } else {
            entry = new PostsEntry(3);
            entry.setImgUrl(circle.getIcon());
        }
        entry.setFid(circle.getFid());
        entry.setFidName(circle.getName());
        PostsActivity.start(getActivity(), entry);
    }

    /**
     * @param quiet 由下拉、上拉触发时不显示加载中的界面
     */
    final void load(boolean quiet) {
        // Refuses while a request is in flight, or once the end is reached for any page after the
        // first, e.g. noMore with page 3 on pull-up. The pull indicator is closed here only when
        // nothing is in flight; otherwise the pending callback closes it. Pull-down sets page to 1
        // first, so it still passes after the end.
        if (!requestFinished || (noMore && page > 1)) {
            if (requestFinished) {
                listView.onRefreshComplete();
            }
            return;
        }
        // Set before sending so that re-entry is blocked until onNetworkComplete.
        requestFinished = false;
        if (!quiet) {
            loadingView.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", PrefsUtil.getString(getActivity(), "uid"));
        // The next page to fetch, e.g. 2 after a full first page of 20.
        params.put("page", page + "");
        params.put("perpage", perPage + "");
        String url = UrlBuilder.buildAppUrl(ApiUrls.HOME_INDEX, params);
        PtJsonRequest<HomeIndexBean> request = new PtJsonRequest<HomeIndexBean>(url, HomeIndexBean.class,
                new HomeCallback(getActivity()));
        VolleyManager.getInstanceWithContext(getActivity()).addTaggedRequest(request, this);
    }

    /**
     * 第1页替换头条和列表，之后的页追加；不满一页时关闭上拉
     */
    private void onLoaded(HomeIndexBean bean) {
        // A null bean is handled as an empty page.
        List<PostsListBean> list = bean != null ? bean.getList() : null;
        // Page 1 is a fresh load, so headlines and posts are replaced instead of appended.
        if (page == 1) {
            posts.clear();
            hotImages.clear();
            if (bean != null && StringUtil.isNotEmpty(bean.getHot_img())) {
                hotImages.addAll(bean.getHot_img());
            }
            // 广点通头条广告（有的话）放在第一张
            HotLineImgBean ad = adController.getHotLineImg();
            // The ad image, when there is one, is put at index 0 so it comes first in the
            // carousel.
            if (ad != null) {
                hotImages.add(0, ad);
            }
            bindHeadlines();
        }
        if (StringUtil.isNotEmpty(list)) {
            posts.addAll(list);
            // E.g. 20 posts with perPage 20 keep pull-up on and move page from 1 to 2, while 13
            // posts set noMore; page advances only on a non-empty result.
            noMore = list.size() < perPage;
            page++;
        } else {
            noMore = true;
        }
        adapter.notifyDataSetChanged();
        listView.setMode(noMore ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        // Passed 14 even after a successful load, because showState shows the no-data screen only
        // when both lists are empty and otherwise hides an earlier error.
        showState(14);
    }

    private void bindHeadlines() {
        // With no images the whole headline header is hidden rather than left blank.
        if (hotImages.isEmpty()) {
            headView.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
            headView.setBannerData(hotImages, adController, "feed");
        }
    }

    /**
     * 没有内容时显示状态界面（1网络错误，2服务器错误，14没有数据），否则隐藏它
     */
    private void showState(int state) {
        // Headline images alone count as content, so a first page with images but no posts shows
        // no empty state.
        if (posts.isEmpty() && hotImages.isEmpty()) {
            if (errorView == null) {
                errorView = errorStub.inflate();
            }
            stateHelper.showState(listView, loadingView, errorView, state);
        } else if (errorView != null) {
            errorView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count maps taps to posts, e.g. with two headers position 2 is
        // post 0; header taps give a negative index and are ignored, as are positions past the
        // end.
        int index = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        if (index < 0 || index >= posts.size()) {
            return;
        }
        PostsListBean bean = posts.get(index);
        // Siteflag mmq gives DetailEntry(0), every other siteflag DetailEntry(1).
        DetailEntry entry = new DetailEntry("mmq".equals(bean.getSiteflag()) ? 0 : 1);
        entry.setFid(bean.getFid());
        entry.setTid(bean.getTid());
        entry.setTitle(bean.getSubject());
        entry.setSite(bean.getSiteflag());
        DetailActivity.start(getActivity(), entry);
    }

    class HomeCallback extends HttpCallback<HomeIndexBean> {

        HomeCallback(Context context) {
            super(context);
        }

        @Override
        public void onNetworkComplete() {
            super.onNetworkComplete();
            // Cleared before the view check, so a response after onDestroyView still lets later
            // loads go out.
            requestFinished = true;
            if (listView != null) {
                loadingView.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        }

        @Override
        protected void onPtSucc(String url, HomeIndexBean bean) {
            if (listView != null) {
                onLoaded(bean);
            }
        }

        @Override
        protected void onPtError(String url, Result.ErrorMsg errorMsg) {
            super.onPtError(url, errorMsg);
            if (listView != null) {
                // A server-reported error shows state 2.
                showState(2);
            }
        }

        @Override
        protected void onFail(int type, String msg) {
            if (listView != null) {
                // A network failure shows state 1.
                showState(1);
            }
        }
    }
}
