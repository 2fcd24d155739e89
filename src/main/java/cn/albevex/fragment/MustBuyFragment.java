/*
 * Shows one tag's must-buy list, fetched from ApiUrls.MUST_BUY_LIST one page at a time with the
 * tag id, the stored uid, page and perpage. loadList is the only place that sends a request, and
 * it is guarded by requestFinished, noMore and page. onDataLoaded merges a returned page into
 * mustBuyList and moves page and noMore forward; those two values then set the pull mode and
 * decide whether the next loadList may send. The loaded flag makes view creation or becoming
 * visible trigger the first load only once. The helper listener classes receive the fragment
 * itself, so the state they read is package-visible.
 */
package cn.albevex.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import cn.albevex.activity.R;
import cn.albevex.adapter.MustBuyAdapter;
import cn.albevex.bean.MustBuyListBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 必买：一个标签下的好货列表，每页20条
 */
public class MustBuyFragment extends Fragment {

    /**
     * Null from onDestroyView until the next onCreateView; every method that touches the views
     * checks it first, so a reply that arrives after the view is gone is dropped.
     */
    PullToRefreshListView listView;
    List<MustBuyListBean> mustBuyList = new ArrayList<MustBuyListBean>();
    MustBuyAdapter adapter;
    /**
     * Inflated from errorStub only the first time the list is empty, then reused.
     */
    View errorView;
    View backTopView;
    private View loadingView;
    private ViewStub errorStub;
    private ListStateHelper stateHelper;
    private LikeStatusReceiver likeReceiver;

    /**
     * 下一次请求的页码，从1开始
     */
    int page = 1;
    /**
     * A page shorter than this marks the last one.
     */
    private int perPage = 20;
    /**
     * 最后一页已经加载
     */
    private boolean noMore;
    /**
     * False while a request is outstanding; loadList sends nothing while it is false.
     */
    boolean requestFinished = true;
    /**
     * Set by the first loadList, so later view creations and visibility changes do not load again.
     */
    private boolean loaded;

    private String tagId;
    private boolean first;

    /**
     * @param tagId 标签id
     * @param first 是否是第一个标签（创建后立即加载）
     */
    public static MustBuyFragment newInstance(String tagId, boolean first) {
        MustBuyFragment fragment = new MustBuyFragment();
        Bundle args = new Bundle();
        args.putString("tag_id", tagId);
        args.putBoolean("first", first);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagId = getArguments().getString("tag_id");
        first = getArguments().getBoolean("first");
        likeReceiver = new LikeStatusReceiver(this);
        IntentFilter filter = new IntentFilter("cn.albevex.mustbuylist");
        // 只收本应用（好货详情）发的广播
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(likeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The flag does not exist below API 33, so the receiver instead requires senders to
            // hold this package-named permission.
            getActivity().registerReceiver(likeReceiver, filter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.must_buy_fragment, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        loadingView = view.findViewById(R.id.dialogbody);
        errorStub = (ViewStub) view.findViewById(R.id.vs_error);
        // A new layout brings a new stub, so the old inflated state view must not be reused.
        errorView = null;
        backTopView = view.findViewById(R.id.iv_top);
        view.findViewById(R.id.search_layout).setOnClickListener(new MustBuySearchClickListener(this));
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) listView.getRefreshableView()).setSelection(0);
            }
        });

        stateHelper = new ListStateHelper(getActivity());
        stateHelper.setOnRetryListener(new EmptyViewHideCallback(this));

        adapter = new MustBuyAdapter(getActivity(), mustBuyList);
        listView.setAdapter(adapter);
        // Taken from noMore, so a recreated view keeps pull-up off once the last page is known.
        listView.setMode(noMore ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshListener(this));
        listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
        listView.setOnScrollListener(new MustBuyScrollListener(this));
        listView.setOnItemClickListener(new MustBuyItemClickListener(this));

        // 第一个标签立即加载，其余的标签在切换到时加载
        if (!loaded && (first || getUserVisibleHint())) {
            loadList(this, false);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; in that case onCreateView loads instead,
        // through getUserVisibleHint.
        if (isVisibleToUser && !loaded && listView != null) {
            loadList(this, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(likeReceiver);
        // Drops requests tagged with this fragment, which is the tag loadList uses, so no reply
        // reaches a destroyed fragment.
        VolleyManager.getInstance().cancelRequests(this);
    }

    /**
     * 请求一页列表
     *
     * @param quiet 由下拉、上拉触发时不显示加载中的界面
     */
    static void loadList(MustBuyFragment fragment, boolean quiet) {
        // 已经到最后一页时上拉不再请求；下拉刷新会把page改回1
        if (!fragment.requestFinished || fragment.listView == null
                || (fragment.noMore && fragment.page > 1)) {
            // When the refusal is for the last page rather than a busy request, the pull is ended
            // at once so its indicator does not spin; for example, noMore with page 3 returns
            // here.
            if (fragment.listView != null && fragment.requestFinished) {
                fragment.listView.onRefreshComplete();
            }
            return;
        }
        // Set before sending, so a second pull made before the reply arrives is refused.
        fragment.requestFinished = false;
        fragment.loaded = true;
        if (!quiet) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", fragment.tagId);
        params.put("uid", PrefsUtil.getString(fragment.getActivity(), "uid"));
        params.put("page", fragment.page + "");
        params.put("perpage", fragment.perPage + "");
        String url = UrlBuilder.buildAppUrl(ApiUrls.MUST_BUY_LIST, params);
        PtJsonRequest<MustBuyListBean> request = new PtJsonRequest<MustBuyListBean>(url, MustBuyListBean.class,
                new MustBuyRequestCallback(fragment, fragment.getActivity()));
        // Tagged with the fragment so that onDestroy can cancel it.
        VolleyManager.getInstanceWithContext(fragment.getActivity()).addTaggedRequest(request, fragment);
    }

    /**
     * 第1页替换列表，之后的页追加；不满一页时关闭上拉
     */
    void onDataLoaded(List<MustBuyListBean> list) {
        if (listView == null) {
            return;
        }
        // Page 1 means a fresh load or a pull-down, so it replaces the list instead of appending
        // to it.
        if (page == 1) {
            mustBuyList.clear();
        }
        if (StringUtil.isNotEmpty(list)) {
            mustBuyList.addAll(list);
            // With perPage 20, a page of 20 keeps pull-up on and page goes to 3; a page of 7 sets
            // noMore, so the next pull-up is refused because page is above 1.
            noMore = list.size() < perPage;
            page++;
        } else {
            // An empty reply leaves page where it was and ends paging.
            noMore = true;
        }
        adapter.notifyDataSetChanged();
        listView.setMode(noMore ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        // 14 takes effect only if the list is still empty; otherwise showListState just hides the
        // state view.
        showListState(this, 14);
    }

    void onLoadComplete() {
        if (listView == null) {
            return;
        }
        // Hides the full-screen loading view shown by a non-quiet load and stops the pull
        // indicator.
        loadingView.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }

    /**
     * 列表为空时显示状态界面（1网络错误，2服务器错误，14没有数据），否则隐藏它
     */
    static void showListState(MustBuyFragment fragment, int state) {
        if (fragment.listView == null) {
            return;
        }
        if (fragment.mustBuyList.isEmpty()) {
            if (fragment.errorView == null) {
                // The stub can be inflated only once, so the inflated view is kept in errorView.
                fragment.errorView = fragment.errorStub.inflate();
            }
            fragment.stateHelper.showState(fragment.listView, fragment.loadingView, fragment.errorView, state);
        } else if (fragment.errorView != null) {
            // Items came back after an earlier error or empty state, so the list is shown again.
            fragment.errorView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
        }
    }
}
