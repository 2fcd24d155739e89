/*
 * Shows the user's saved articles in a pull-to-refresh list loaded page by page from the
 * collection list API. Pulling down resets page to 1 and reloads; pulling up asks for the current
 * page. showItems takes a loaded page, advances the page counter and switches the list mode. A
 * long press remembers selectedPosition and opens a ConfirmDialog. Confirming runs
 * cancelCollection, whose CancelCollectRequest reports back through onCancelSuccess or
 * onCancelFail using that same position.
 */
package cn.albevex.read;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.R;
import cn.albevex.fragment.BaseSearchFragment;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.response.MMResponse;
import cn.albevex.read.adapter.ReadCollectionAdapter;
import cn.albevex.read.bean.ReadCollectionItem;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.ConfirmDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天天向时父收藏列表页面
 */
public class ReadCollectionFragment extends BaseSearchFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    public static ReadCollectionFragment newInstance() {
        return new ReadCollectionFragment();
    }

    private ViewStub errorStub;

    private ListStateHelper emptyHelper;
    private View emptyView;

    /**
     * Next page to request, starting at 1; showItems advances it after each non-empty page, and a
     * pull down resets it.
     */
    private int page;
    /**
     * Adapter index of the long-pressed row, already corrected for header views. cancelCollection
     * and onCancelSuccess both read it, so the row removed on success is the one picked at the
     * last long press.
     */
    private int selectedPosition;
    private ReadCollectionAdapter adapter;

    PullToRefreshListView listView;
    /**
     * Created lazily by cancelCollection and dismissed by CancelCollectRequest when the request
     * finishes.
     */
    LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        page = 1;
        adapter = new ReadCollectionAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_read_collection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        errorStub = (ViewStub) view.findViewById(R.id.vs_error);
        // No empty view exists until updateEmptyView inflates the stub the first time the list is
        // empty.
        emptyView = null;
        emptyHelper = new ListStateHelper(getActivity());

        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.getRefreshableView().setOnItemLongClickListener(this);

        // Loads automatically only when there is nothing to show; if the view is recreated with
        // the adapter kept from onCreate, the existing rows stay.
        if (adapter.isEmpty()) {
            listView.setRefreshing();
            onPullDownToRefresh(listView);
        }
    }

    /**
     * Builds the list URL from the uid and the current page and queues a PtJsonRequest with
     * CollectionListCallback; page itself is not changed here.
     */
    private void loadCollections() {
        listView.setVisibility(View.VISIBLE);

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", accountManager.getUid());
        parameters.put("page", String.valueOf(page));

        String url = UrlBuilder.buildUrlMode16(ApiUrls.READ_COLLECTION_LIST, parameters);
        PtJsonRequest request = new PtJsonRequest(url, ReadCollectionItem.class,
                new CollectionListCallback(this, getActivity()));
        addRequest(request);
    }

    /**
     * Page 1 replaces the adapter contents and later pages append. A non-empty page advances page
     * and enables pulling up. An empty one allows only pull-down and, past page 1, shows a
     * no-more-pages toast; e.g. with page 2 and an empty list, page stays 2.
     */
    void showItems(ReadCollectionItem item) {
        if (page == 1) {
            adapter.clear();
        }

        List<ReadCollectionItem.List> lists = item.getList();
        adapter.addAll(lists);
        adapter.notifyDataSetChanged();

        if (lists != null && !lists.isEmpty()) {
            page++;
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (page > 1) {
                ToastUtil.show("没有更多页数");
            }
        }
        updateEmptyView(29);
    }

    /**
     * When the adapter is empty, inflates the error stub on first need and shows it through
     * ListStateHelper with the given tag, passed straight through. Once rows exist, that view is
     * hidden.
     */
    void updateEmptyView(int tag) {
        if (adapter.isEmpty()) {
            if (errorStub != null && emptyView == null) {
                emptyView = errorStub.inflate();
            }
            if (emptyView != null) {
                emptyHelper.showState(listView, null, emptyView, tag);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        loadCollections();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadCollections();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions count the list's header views, so they are subtracted to get the adapter
        // index.
        position -= listView.getRefreshableView().getHeaderViewsCount();
        ReadCollectionItem.List collection = (ReadCollectionItem.List) adapter.getItemAt(position);
        ReadDetailActivity.start(getActivity(), collection.getArticleid());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position - listView.getRefreshableView().getHeaderViewsCount();

        ConfirmDialog dialog = new ConfirmDialog(getActivity(), new CollectionMenuListener(this));
        dialog.showDialog(getString(R.string.action_title), getString(R.string.cancel_action), null,
                null, false, true);

        return true;
    }

    final void cancelCollection() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.cancel_collect));

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", accountManager.getUid());
        parameters.put("id", ((ReadCollectionItem.List) adapter.getItemAt(selectedPosition)).getArticleid());

        String url = UrlBuilder.buildUrlMode16(ApiUrls.READ_COLLECTION_CANCEL, parameters);
        CancelCollectRequest request = new CancelCollectRequest(this, url, MMResponse.class);
        addRequest(request);
        loadingDialog.setOnCancelListener(new CancelCollectListener(this, request));
    }

    protected void onCancelSuccess() {
        // Removes the row picked at the last long press, then rechecks whether the empty view is
        // needed.
        adapter.removeAt(selectedPosition);
        adapter.notifyDataSetChanged();
        ToastUtil.show(getString(R.string.read_collection_cancel_success));
        updateEmptyView(29);
    }

    protected void onCancelFail() {
        ToastUtil.show(getString(R.string.read_collection_cancel_fail));
    }
}
