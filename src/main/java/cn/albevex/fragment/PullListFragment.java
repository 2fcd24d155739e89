package cn.albevex.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.albevex.activity.R;
import cn.albevex.util.ListStateHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A pull-to-refresh list of T with a loading view and a state view (from the stub vs_error);
 * paged lists load PAGE_SIZE at a time, pull down for the first page, pull up for the next.
 */
public abstract class PullListFragment<T> extends BaseSearchFragment implements AdapterView.OnItemClickListener {

    protected static final int PAGE_SIZE = 20;

    protected PullToRefreshListView listView;
    protected View loadingView;
    protected ViewStub errorStub;
    protected View errorView;
    protected final List<T> items = new ArrayList<T>();
    protected BaseAdapter adapter;
    protected int page = 1;

    protected abstract void load();

    protected View inflateList(LayoutInflater inflater, ViewGroup container, int layoutId, int listId) {
        View layout = inflater.inflate(layoutId, container, false);
        listView = (PullToRefreshListView) layout.findViewById(listId);
        loadingView = layout.findViewById(R.id.dialogbody);
        errorStub = (ViewStub) layout.findViewById(R.id.vs_error);
        return layout;
    }

    /** Makes dataHelper, whose retry calls retry(). */
    protected void setUpRetry() {
        dataHelper = new ListStateHelper(getActivity());
        dataHelper.setOnRetryListener(new ListStateHelper.OnRetryListener() {
            @Override
            public void Result() {
                retry();
            }
        });
    }

    protected void retry() {
        page = 1;
        load();
    }

    /** Shows adapter, taps go to onItemClick, pull both ways. */
    protected void setUpPaging() {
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
    }

    protected void putPage(Map<String, Object> params) {
        params.put("page", page + "");
        params.put("perpage", PAGE_SIZE + "");
    }

    /** Ends the loading view and the pull, whatever the outcome. */
    protected void loadDone() {
        loadingView.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }

    /** The first page replaces the items; pull up stays while full pages come. */
    protected void addPage(List<T> data) {
        if (page == 1) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
            page++;
        }
        listView.setMode(data != null && data.size() == PAGE_SIZE
                ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        adapter.notifyDataSetChanged();
    }

    protected void showState(int state) {
        if (errorView == null) {
            errorView = errorStub.inflate();
        }
        dataHelper.showState(listView, loadingView, errorView, state);
    }

    /** showState while there are no items; else the list without the state view. */
    protected void showStateIfEmpty(int state) {
        if (items.isEmpty()) {
            showState(state);
        } else if (errorView != null) {
            errorView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /** The index in items of a tapped position (headers counted off), or -1. */
    protected int itemIndex(int position) {
        int index = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        return index >= 0 && index < items.size() ? index : -1;
    }
}
