/*
 * Base class for the current user's post lists; each subclass supplies only url().
 * onActivityCreated builds the retry helper and the adapter, sets up paging, and loads page 1 with
 * the loading view. load sends page and perpage to url(). PostsCallback ends the loading and pull
 * UI and then either adds the page or shows a state code while the list is empty.
 */
package cn.albevex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.albevex.activity.R;
import cn.albevex.adapter.PostsListAdapter;
import cn.albevex.bean.PostsListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of the current user's posts (written, replied to, collected), 20 at a time: pull down
 * to reload, pull up for more. A tap opens the post; coming back from it (request 100) reloads.
 */
abstract class MyPostsFragment extends PullListFragment<PostsListBean> {

    /** The list's address. */
    abstract String url();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateList also records the loading view and the state-view stub that the shared
        // helpers use.
        return inflateList(inflater, container, R.layout.nearly_mama, R.id.listview);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpRetry();
        // Must exist before setUpPaging, which gives it to the list.
        adapter = new PostsListAdapter(getActivity(), items);
        setUpPaging();
        reload();
    }

    @Override
    protected void retry() {
        // Unlike the base retry, this also shows the loading view.
        reload();
    }

    /** Loads the first page again, with the loading view. */
    void reload() {
        // Page 1 makes addPage clear the old items.
        page = 1;
        loadingView.setVisibility(View.VISIBLE);
        load();
    }

    @Override
    protected void load() {
        Map<String, Object> params = new HashMap<String, Object>();
        putPage(params);
        addRequest(new PtJsonRequest<PostsListBean>(UrlBuilder.buildUrl(url(), params), PostsListBean.class,
                new PostsCallback(getActivity())));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = itemIndex(position);
        if (index < 0) {
            return;
        }
        PostsListBean bean = items.get(index);
        // Site type 0 for siteflag "mmq", 1 for any other value, null included.
        DetailEntry entry = new DetailEntry("mmq".equals(bean.getSiteflag()) ? 0 : 1);
        entry.setFid(bean.getFid());
        entry.setTid(bean.getTid());
        entry.setTitle(bean.getSubject());
        entry.setSite(bean.getSiteflag());
        // Request code 100 is the one the subclasses rely on to reload.
        DetailActivity.startForResult(getActivity(), entry, 100);
    }

    class PostsCallback extends HttpCallback<List<PostsListBean>> {

        PostsCallback(Context context) {
            super(context);
        }

        @Override
        public void onNetworkComplete() {
            loadDone();
        }

        @Override
        protected void onPtSucc(String url, List<PostsListBean> data) {
            addPage(data);
            // 14 is shown only when nothing is listed.
            showStateIfEmpty(14);
        }

        @Override
        protected void onPtError(String url, cn.albevex.http.Result.ErrorMsg errorMsg) {
            super.onPtError(url, errorMsg);
            // 2 after the base class has handled the API error; 1 below is for a failed request.
            showStateIfEmpty(2);
        }

        @Override
        protected void onFail(int code, String msg) {
            showStateIfEmpty(1);
        }
    }
}
