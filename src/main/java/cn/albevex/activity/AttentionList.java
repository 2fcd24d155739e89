/*
 * Shows a paged list of attention entries for the user id passed in the "uid" extra, and opens a
 * tapped entry's UserInfo screen. setupViews wires pulls in both directions, and the last-item
 * listener, to loadData, which requests one page of 20 for the current page counter.
 * showAttentions merges the response, advances page, and lets updateState bring up a state view
 * when nothing is listed. page is the shared cursor: pull-from-start and a RESULT_OK return from
 * UserInfo reset it to 1, and each non-empty response moves it forward by one.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.adapter.OtherAttentionAdapter;
import cn.albevex.bean.OtherAttentionBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.ResponseDataCallback;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UserManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注列表页
 */
public class AttentionList extends BaseActivity
{
    TextView titleView;
    PullToRefreshListView listView;
    LinearLayout dialogBody;
    List<OtherAttentionBean> attentionList;
    OtherAttentionAdapter adapter;
    ViewStub errorStub;
    String userId;
    private View errorView;
    private ListStateHelper listStateHelper;
    /**
     * This is the next page to request, starting at 1. A page-1 response replaces the list, and
     * later pages are appended.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        initViews();
        setupViews();
    }

    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        dialogBody = (LinearLayout) findViewById(R.id.dialogbody);
        errorStub = (ViewStub) findViewById(R.id.vs_error);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        userId = getIntent().getStringExtra("uid");
    }

    public void setupViews()
    {
        titleView.setText("关注");
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>()
        {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pulling from the end leaves page as it is, so it fetches the next page. Both
                // directions show the loading overlay because false is passed.
                if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) page = 1;
                loadData(false);
            }

        });
        listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener()
        {

            @Override
            public void onLastItemVisible()
            {
                // Reaching the last row loads the next page without the overlay.
                loadData(true);

            }
        });
        attentionList = new ArrayList<OtherAttentionBean>();
        adapter = new OtherAttentionAdapter(this, attentionList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        loadData(false);

        // A retry reloads the current page with the overlay visible.
        listStateHelper = new ListStateHelper(this);
        listStateHelper.setOnRetryListener(new ListStateHelper.OnRetryListener()
        {
            @Override
            public void Result()
            {
                loadData(false);
            }
        });
    }

    private void updateState(int status)
    {
        // Only an empty list brings up the state view. The stub is inflated once and kept in
        // errorView, because a ViewStub cannot be inflated a second time.
        if (!StringUtil.isNotEmpty(attentionList))
        {
            if (errorStub != null && errorView == null)
            {
                errorView = errorStub.inflate();
            }
            if (errorView != null)
            {
                listStateHelper.showState(listView, dialogBody, errorView, status);
            }
        }
        else
        {
            if (errorView != null)
            {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Positions include the list's header views, so they are subtracted before indexing
            // attentionList.
            int headerViewsCount = ((ListView) listView.getRefreshableView())
                    .getHeaderViewsCount();
            int selectPosition = position - headerViewsCount;
            OtherAttentionBean otherAttentionBean = attentionList.get(selectPosition);
            Intent intent = new Intent(AttentionList.this, UserInfo.class);
            intent.putExtra("onesuid", otherAttentionBean.getJid());
            intent.putExtra("onesname", otherAttentionBean.getName());
            // onActivityResult matches request code 500 to reload from page 1.
            startActivityForResult(intent, 500);
        }
    };

    /**
     * @param isLoadMore 是否是加载更多数据
     */
    public void loadData(final boolean isLoadMore)
    {
        // isLoadMore is true only from the last-item listener, which skips the loading overlay;
        // refreshes and retries show it.
        if (!isLoadMore)
        {
            dialogBody.setVisibility(View.VISIBLE);
        }
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", userId);
        paramMap.put("myuid", UserManager.getInstance(AttentionList.this).getUid());
        paramMap.put("page", page + "");
        paramMap.put("perpage", 20 + "");
        String url = UrlBuilder.buildUrl(ApiUrls.ATTENTION_LIST, paramMap);
        PtJsonRequest<OtherAttentionBean> ptJsonRequest = new PtJsonRequest<OtherAttentionBean>(url,
                OtherAttentionBean.class, new ResponseDataCallback<OtherAttentionBean>(this)
                {
                    @Override
                    public void jsonResponseDataBack(List<OtherAttentionBean> result)
                    {
                        showAttentions(result);

                    }
                });
        addQueue(ptJsonRequest);

    }

    public void showAttentions(List<OtherAttentionBean> result)
    {
        // The overlay and pull indicator are cleared before the result is checked, so they stop
        // even on an empty response.
        dialogBody.setVisibility(View.GONE);
        listView.onRefreshComplete();
        if (StringUtil.isNotEmpty(result))
        {
            // Any non-empty page sets the mode back to BOTH, undoing the PULL_FROM_START set when
            // paging ran out.
            listView.setMode(Mode.BOTH);
            if (page == 1)
                attentionList.clear();
            attentionList.addAll(result);
            adapter.notifyDataSetChanged();
            // page advances only on a non-empty response. For example, after pages 1 and 2 load it
            // is 3, and an empty reply leaves it at 3.
            page++;
        }
        else
        {
            // An empty reply past page 1 means paging has run out, so a toast is shown and
            // pull-from-end is switched off. An empty page 1 just leaves the list empty for
            // updateState.
            if (page != 1)
            {
                ToastUtil.show(R.string.no_more_page);
                listView.setMode(Mode.PULL_FROM_START);
            }
        }
        // Status 2 is passed on to ListStateHelper.showState when the list is empty.
        updateState(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 500 && resultCode == RESULT_OK)
        {
            // page is reset so the reload replaces the list instead of appending to it.
            page = 1;
            loadData(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
