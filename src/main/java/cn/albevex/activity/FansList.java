/*
 * Shows a paged, pull-to-refresh list of the fans of the user whose id arrives in the "uid" intent
 * extra. initViews wires the views, list listeners and state helper, then starts the first load.
 * loadFans queues a request for the current page of 20 items. onFansLoaded merges each page into
 * the fans list the adapter displays and advances page. page and fans are the shared state: page
 * is the next page to request and starts at 1, and fans is the adapter's backing list.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.adapter.FanAdapter;
import cn.albevex.bean.OtherFanBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UserManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansList extends BaseActivity implements View.OnClickListener {

    /**
     * The 1-based number of the next page to request. It only advances after a non-empty page
     * arrives, and onActivityResult resets it to 1 to reload from the start.
     */
    int page = 1;
    PullToRefreshListView listView;
    LinearLayout bodyLayout;
    /**
     * The adapter holds this same list, so it is changed in place (clear/addAll) and must not be
     * reassigned, or the adapter would keep showing the old list.
     */
    List<OtherFanBean> fans;
    FanAdapter adapter;
    ImageView backButton;
    String userId;
    TextView titleView;
    LoadingDialog loadDialog;
    private ViewStub errorStub;
    /**
     * Stays null until the error stub is first inflated; updateStateView inflates the stub at most
     * once.
     */
    private View emptyView;
    private ListStateHelper stateHelper;

    AdapterView.OnItemClickListener itemClickListener = new FansItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        initViews();
    }

    void initViews() {

        loadDialog = new LoadingDialog(FansList.this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("粉丝");

        errorStub = (ViewStub) findViewById(R.id.vs_error);
        bodyLayout = (LinearLayout) findViewById(R.id.dialogbody);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH allows pull-down refresh and pull-up load-more; onFansLoaded narrows it to
        // PULL_FROM_START when a later page comes back empty.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new FansRefreshListener(this));
        listView.setOnLastItemVisibleListener(new FansLastItemListener(this));

        stateHelper = new ListStateHelper(this);
        stateHelper.setOnRetryListener(new FansStateRetryListener(this));

        userId = getIntent().getStringExtra("uid");
        fans = new ArrayList<OtherFanBean>();
        adapter = new FanAdapter(this, fans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // Passing false makes the body layout visible for this first request.
        loadFans(false);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

			default:
				break;
        }

    }

    /**
     * Reads the page field when the request is built, so callers set page first; for example,
     * after two full pages page is 3 and the request asks for page 3 with perpage 20.
     */
    public void loadFans(boolean autoloading) {

        if (!autoloading) {
            bodyLayout.setVisibility(View.VISIBLE);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        params.put("myuid", UserManager.getInstance(this).getUid());
        params.put("page", "" + page);
        params.put("perpage", "20");
        String uri = UrlBuilder.buildUrl(ApiUrls.FANS_LIST, params);
        addQueue(new PtJsonRequest<OtherFanBean>(uri, OtherFanBean.class, new FansLoadListener(this, this)));
    }

    /**
     * A non-empty page 1 replaces the list, so a refresh does not duplicate rows, and later pages
     * are appended; page then advances (20 items on page 1 leave page at 2). An empty later page
     * shows a toast and stops load-more; an empty page 1 leaves the list unchanged.
     */
    public void onFansLoaded(List<OtherFanBean> list) {
        if (StringUtil.isNotEmpty(list)) {
            // Restores load-more in case an earlier empty page had turned it off.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            if (page == 1) {
                fans.clear();
            }
            fans.addAll(list);
            adapter.notifyDataSetChanged();
            page++;
        } else {
            if (page != 1) {
                ToastUtil.show(R.string.no_more_page);
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        // Runs after both branches, so the state view follows the fans list even when nothing new
        // arrived.
        updateStateView(2);
    }

    // Shows the error/empty view while there are no fans, hides it otherwise
    private void updateStateView(int dataFlag) {

        if (StringUtil.isNotEmpty(fans)) {
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
            return;
        }

        // A ViewStub can be inflated only once and throws if inflated again, so the emptyView
        // check keeps this to the first call.
        if (errorStub != null && emptyView == null) {
            emptyView = errorStub.inflate();
        }

        if (emptyView != null) {
            stateHelper.showState(listView, bodyLayout, emptyView, dataFlag);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // page is reset before loading so that onFansLoaded treats the answer as page 1 and clears
        // the old rows.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            page = 1;
            loadFans(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
