package cn.albevex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.activity.R;
import cn.albevex.adapter.PostsListAdapter;
import cn.albevex.bean.PostsListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.util.ListStateHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of the current user's posts (written, replied to, collected), 20 at a time: pull down
 * to reload, pull up for more. A tap opens the post; coming back from it (request 100) reloads.
 */
abstract class MyPostsFragment extends BaseSearchFragment implements AdapterView.OnItemClickListener {

    private static final int PAGE_SIZE = 20;

    PullToRefreshListView listView;
    View loadingView;
    ViewStub errorStub;
    View errorView;
    final List<PostsListBean> posts = new ArrayList<PostsListBean>();
    PostsListAdapter adapter;
    ListStateHelper stateHelper;
    int page = 1;

    /** The list's address. */
    abstract String url();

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
                reload();
            }
        });
        adapter = new PostsListAdapter(getActivity(), posts);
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
        reload();
    }

    /** Loads the first page again, with the loading view. */
    void reload() {
        page = 1;
        loadingView.setVisibility(View.VISIBLE);
        load();
    }

    void load() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page + "");
        params.put("perpage", PAGE_SIZE + "");
        addRequest(new PtJsonRequest<PostsListBean>(UrlBuilder.buildUrl(url(), params), PostsListBean.class,
                new PostsCallback(getActivity())));
    }

    void onPostsLoaded(List<PostsListBean> data) {
        if (page == 1) {
            posts.clear();
        }
        if (data != null) {
            posts.addAll(data);
            page++;
        }
        listView.setMode(data != null && data.size() == PAGE_SIZE
                ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        adapter.notifyDataSetChanged();
        showState(14);
    }

    void showState(int state) {
        if (posts.isEmpty()) {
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
        if (index < 0 || index >= posts.size()) {
            return;
        }
        PostsListBean bean = posts.get(index);
        DetailEntry entry = new DetailEntry("mmq".equals(bean.getSiteflag()) ? 0 : 1);
        entry.setFid(bean.getFid());
        entry.setTid(bean.getTid());
        entry.setTitle(bean.getSubject());
        entry.setSite(bean.getSiteflag());
        DetailActivity.startForResult(getActivity(), entry, 100);
    }

    class PostsCallback extends HttpCallback<List<PostsListBean>> {

        PostsCallback(Context context) {
            super(context);
        }

        @Override
        public void onNetworkComplete() {
            loadingView.setVisibility(View.GONE);
            listView.onRefreshComplete();
        }

        @Override
        protected void onPtSucc(String url, List<PostsListBean> data) {
            onPostsLoaded(data);
        }

        @Override
        protected void onPtError(String url, cn.albevex.http.Result.ErrorMsg errorMsg) {
            showState(2);
        }

        @Override
        protected void onFail(int code, String msg) {
            showState(1);
        }
    }
}
