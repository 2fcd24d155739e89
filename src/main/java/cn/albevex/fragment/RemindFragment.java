package cn.albevex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.RemindBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.Result;
import cn.albevex.http.UrlBuilder;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 妈妈提醒：别人对我的帖子的回复，20条一页；点开进入帖子
 */
public class RemindFragment extends BaseSearchFragment implements AdapterView.OnItemClickListener {

    private static final int PAGE_SIZE = 20;

    PullToRefreshListView listView;
    View loadingView;
    ViewStub errorStub;
    View errorView;
    final List<RemindBean> reminds = new ArrayList<RemindBean>();
    ArrayAdapter<RemindBean> adapter;
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.message_tab_list, container, false);
        listView = (PullToRefreshListView) layout.findViewById(R.id.listView);
        loadingView = layout.findViewById(R.id.dialogbody);
        errorStub = (ViewStub) layout.findViewById(R.id.vs_error);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ArrayAdapter<RemindBean>(getActivity(), R.layout.pm_list_item, R.id.tv_name, reminds) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                RemindBean remind = getItem(position);
                ((TextView) item.findViewById(R.id.tv_name)).setText(
                        getString(R.string.extra_remind_reply, remind.getAuthor(), remind.getSubject()));
                ((TextView) item.findViewById(R.id.tv_content)).setText(remind.getMessage());
                ((TextView) item.findViewById(R.id.tv_time)).setText(remind.getDateline());
                return item;
            }
        };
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
        dataHelper = new ListStateHelper(getActivity());
        dataHelper.setOnRetryListener(new ListStateHelper.OnRetryListener() {
            @Override
            public void Result() {
                page = 1;
                load();
            }
        });
        loadingView.setVisibility(View.VISIBLE);
        load();
    }

    void load() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", accountManager.getUid());
        params.put("page", page + "");
        params.put("perpage", PAGE_SIZE + "");
        addRequest(new PtJsonRequest<RemindBean>(UrlBuilder.buildUrl(ApiUrls.REMIND_LIST, params), RemindBean.class,
                new HttpCallback<List<RemindBean>>(getActivity()) {
                    @Override
                    public void onNetworkComplete() {
                        loadingView.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                    }

                    @Override
                    protected void onPtSucc(String url, List<RemindBean> data) {
                        if (page == 1) {
                            reminds.clear();
                        }
                        if (data != null) {
                            reminds.addAll(data);
                            page++;
                        }
                        listView.setMode(data != null && data.size() == PAGE_SIZE
                                ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        adapter.notifyDataSetChanged();
                        if (reminds.isEmpty()) {
                            showState(14);
                        } else if (errorView != null) {
                            errorView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        showState(1);
                    }

                    @Override
                    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
                        showState(2);
                    }
                }));
    }

    private void showState(int state) {
        if (errorView == null) {
            errorView = errorStub.inflate();
        }
        dataHelper.showState(listView, loadingView, errorView, state);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        if (index < 0 || index >= reminds.size()) {
            return;
        }
        RemindBean remind = reminds.get(index);
        DetailEntry entry = new DetailEntry("mmq".equals(remind.getSiteflag()) ? 0 : 1);
        entry.setFid(remind.getFid());
        entry.setTid(remind.getTid());
        entry.setTitle(remind.getSubject());
        entry.setSite(remind.getSiteflag());
        DetailActivity.start(getActivity(), entry);
    }
}
