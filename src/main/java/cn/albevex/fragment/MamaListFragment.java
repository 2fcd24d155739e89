package cn.albevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.activity.R;
import cn.albevex.activity.UserInfo;
import cn.albevex.adapter.FollowerListAdapter;
import cn.albevex.bean.AttentionListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of mamas to get to know (MAMA_LIST of a type), 20 at a time. A tap opens the mama's
 * profile, which tells this list (by its class name) of a follow made there.
 */
public abstract class MamaListFragment extends BaseSearchFragment implements AdapterView.OnItemClickListener {

    private static final int PAGE_SIZE = 20;

    PullToRefreshListView listView;
    View loadingView;
    ViewStub errorStub;
    View errorView;
    final List<AttentionListBean> mamas = new ArrayList<AttentionListBean>();
    FollowerListAdapter adapter;
    ListStateHelper stateHelper;
    int page = 1;

    /** Which mamas: recommend, feed, product, more or friend. */
    protected abstract String type();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.nearly_mama, container, false);
        listView = (PullToRefreshListView) layout.findViewById(R.id.listview);
        loadingView = layout.findViewById(R.id.dialogbody);
        errorStub = (ViewStub) layout.findViewById(R.id.vs_error);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        stateHelper = new ListStateHelper(getActivity());
        stateHelper.setOnRetryListener(new ListStateHelper.OnRetryListener() {
            @Override
            public void Result() {
                page = 1;
                load();
            }
        });
        adapter = new FollowerListAdapter(getActivity(), mamas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                load();
            }
        });
        loadingView.setVisibility(View.VISIBLE);
        load();
    }

    void load() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type());
        params.put("page", page + "");
        params.put("perpage", PAGE_SIZE + "");
        addRequest(new PtJsonRequest<AttentionListBean>(UrlBuilder.buildUrl(ApiUrls.MAMA_LIST, params),
                AttentionListBean.class, new HttpCallback<List<AttentionListBean>>(getActivity()) {
            @Override
            public void onNetworkComplete() {
                loadingView.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }

            @Override
            protected void onPtSucc(String url, List<AttentionListBean> data) {
                if (page == 1) {
                    mamas.clear();
                }
                if (data != null) {
                    mamas.addAll(data);
                    page++;
                }
                listView.setMode(data != null && data.size() == PAGE_SIZE
                        ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                adapter.notifyDataSetChanged();
                showState(14);
            }

            @Override
            protected void onFail(int code, String msg) {
                showState(1);
            }
        }));
    }

    void showState(int state) {
        if (mamas.isEmpty()) {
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
        int index = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        if (index < 0 || index >= mamas.size()) {
            return;
        }
        AttentionListBean mama = mamas.get(index);
        Intent intent = new Intent(getActivity(), UserInfo.class);
        intent.putExtra("onesuid", mama.getUid());
        intent.putExtra("onesname", mama.getMy_name());
        intent.putExtra("from", getClass().getSimpleName());
        ActivityRouter.getInstance().startActivity(getActivity(), intent);
    }
}
