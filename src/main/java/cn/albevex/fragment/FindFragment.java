/*
 * Shows the discovery tab as a pull-to-refresh list of entry cards fetched from FIND_LIST, and
 * opens the matching screen when one is tapped. onCreateView wires the list, adapter and retry
 * handler, then loads only if the items kept on the fragment are empty. loadItems sends a request
 * tagged with this fragment, so onDestroy can cancel it. FindListCallback replaces items wholesale
 * on success. While the list is empty, showState lazily inflates the error stub and hands a
 * numeric state to ListStateHelper. Each callback checks listView for null, because onDestroyView
 * clears it while a request may still be in flight.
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
import android.widget.ListView;

import cn.albevex.activity.MotherOfInterestActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.RelationTools;
import cn.albevex.activityparts.activity.ActivityLists;
import cn.albevex.adapter.FindAdapter;
import cn.albevex.bean.NewFindBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.Result;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页的"发现"tab：活动、工具、网页专题等入口，下拉刷新
 */
public class FindFragment extends Fragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;
    private View loadingView;
    private ViewStub errorStub;
    private View errorView;
    private ListStateHelper stateHelper;
    private FindAdapter adapter;
    /**
     * Lives on the fragment rather than the view, so it survives view recreation, and onCreateView
     * skips reloading when it already has entries.
     */
    private final List<NewFindBean> items = new ArrayList<NewFindBean>();

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_fragment, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        loadingView = view.findViewById(R.id.dialogbody);
        errorStub = (ViewStub) view.findViewById(R.id.vs_error);
        // Reset so that showState inflates the stub of this new layout instead of reusing an error
        // view from a destroyed one.
        errorView = null;
        stateHelper = new ListStateHelper(getActivity());
        // Retry hides the error view and shows loading before reloading; errorView is dereferenced
        // directly, so the retry must only be reachable after showState has inflated it.
        stateHelper.setOnRetryListener(new ListStateHelper.OnRetryListener() {
            @Override
            public void Result() {
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadItems();
            }
        });
        adapter = new FindAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        // Only pull-down is enabled, because the discovery list is fetched whole with no paging
        // parameters.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadItems();
            }
        });
        listView.setOnItemClickListener(this);
        // 重新显示tab时沿用已加载的入口
        if (items.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadItems();
        } else {
            loadingView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyManager.getInstance().cancelRequests(this);
    }

    final void loadItems() {
        // The parameter map is empty, so each load asks for the full entry list with no page or
        // user arguments.
        String url = UrlBuilder.buildAppUrl(ApiUrls.FIND_LIST, new HashMap<String, String>());
        PtJsonRequest<NewFindBean> request = new PtJsonRequest<NewFindBean>(url, NewFindBean.class,
                new FindListCallback(getActivity()));
        // The fragment is the tag, which is what cancelRequests(this) in onDestroy matches.
        VolleyManager.getInstanceWithContext(getActivity()).addTaggedRequest(request, this);
    }

    private void showState(int state) {
        // The state screen appears only when there is nothing to show; a failed refresh over
        // existing items keeps the old list visible.
        if (items.isEmpty()) {
            if (errorView == null) {
                // A ViewStub can be inflated only once, so the inflated view is kept and reused
                // for later states.
                errorView = errorStub.inflate();
            }
            stateHelper.showState(listView, loadingView, errorView, state);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the adapter position to an index in items by subtracting the header count, e.g.
        // with one header, position 1 becomes index 0.
        int index = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        NewFindBean bean = items.get(index);
        // Types are tested in order; an entry of any other type opens a web page only if it has a
        // url, otherwise the tap does nothing.
        if ("activity".equals(bean.getType())) {
            Intent intent = new Intent(getActivity(), ActivityLists.class);
            ActivityRouter.getInstance().startActivity(getActivity(), intent);
        } else if ("nearby".equals(bean.getType())) {
            ActivityRouter.getInstance().startActivity(getActivity(), MotherOfInterestActivity.class);
        } else if ("tools".equals(bean.getType())) {
            Intent intent = new Intent(getActivity(), RelationTools.class);
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("app_tid", bean.getApp_tid());
            intent.putExtra("show_ad", bean.getShow_ad());
            // The cast lets the user_types list travel as a Serializable Intent extra.
            intent.putExtra("userTypes", (Serializable) bean.getUser_types());
            ActivityRouter.getInstance().startActivity(getActivity(), intent);
        } else if (!StringUtil.isEmpty(bean.getUrl())) {
            Intent intent = new Intent();
            intent.putExtra("urlpath", bean.getUrl());
            intent.putExtra("title", bean.getTitle());
            ActivityRouter.getInstance().startWebActivity(getActivity(), intent);
        }
    }

    /**
     * Non-static inner class so it can reach items, adapter and listView of the fragment that sent
     * the request.
     */
    class FindListCallback extends HttpCallback<List<NewFindBean>> {

        FindListCallback(Context context) {
            super(context);
        }

        @Override
        public void onNetworkComplete() {
            super.onNetworkComplete();
            // After onDestroyView listView is null, so a late response touches no widgets.
            if (listView != null) {
                loadingView.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        }

        @Override
        protected void onPtSucc(String url, List<NewFindBean> list) {
            if (listView == null) {
                return;
            }
            // Success replaces rather than appends, since each load returns the whole list.
            items.clear();
            if (StringUtil.isNotEmpty(list)) {
                items.addAll(list);
            }
            adapter.notifyDataSetChanged();
            if (items.isEmpty()) {
                // 14 is the no-data state, and 2 and 1 below are the server and network errors, as
                // documented in HomeFragment.showState.
                showState(14);
            } else if (errorView != null) {
                errorView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPtError(String url, Result.ErrorMsg errorMsg) {
            super.onPtError(url, errorMsg);
            if (listView != null) {
                showState(2);
            }
        }

        @Override
        protected void onFail(int type, String msg) {
            if (listView != null) {
                showState(1);
            }
        }
    }
}
