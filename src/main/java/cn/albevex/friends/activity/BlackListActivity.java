/*
 * Shows a paged list of blacklisted entries fetched from the server, 20 per request. onCreate
 * binds the views, wires the adapter and pull-to-refresh listeners, and then sets the title, which
 * also sends the first loadPage request. onPageLoaded takes each page of results, grows
 * blackLists, which the adapter displays, and advances page. It then lets updateEmptyView show the
 * error or empty layout while the list is still empty. A page value of 1 is what makes the next
 * result replace the list instead of extending it.
 */
package cn.albevex.friends.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activity.BaseActivity;
import cn.albevex.friends.adapter.BlackListAdapter;
import cn.albevex.friends.bean.BlackList;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.ApiUrls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能描述 黑名单列表
 */
public class BlackListActivity extends BaseActivity {

	TextView titleView;
	private ListStateHelper helper;

	/**
	 * Next page to request, starting at 1. It goes up only after a non-empty page arrives, so an
	 * empty response leaves it pointing at the same page.
	 */
	public int page = 1;
	BlackListAdapter adapter;
	/**
	 * Handed to the adapter in setupList and afterwards only changed in place, each time followed
	 * by notifyDataSetChanged.
	 */
	List<BlackList> blackLists = new ArrayList<BlackList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_list);
		initViews();
		// setupList needs the views found by initViews, so that call must come first. initTitle
		// comes last because it sends the first request.
		setupList();
		initTitle();
	}

	View dialogBody;
	PullToRefreshListView listView;
	ViewStub errorStub;

	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		dialogBody = findViewById(R.id.dialogbody);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		errorStub = (ViewStub) findViewById(R.id.vs_error);
		findViewById(R.id.iv_back).setOnClickListener(new BlackListBackListener(this));
	}

	private void setupList() {
		adapter = new BlackListAdapter(this, blackLists);
		listView.setAdapter(adapter);
		dialogBody.setVisibility(View.VISIBLE);
		helper = new ListStateHelper(this);
		helper.setOnRetryListener(new BlackListReloadListener(this));
		// BOTH turns on pull-down refresh and pull-up load-more together.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new BlackListRefreshListener(this));
	}

	private void initTitle() {
		titleView.setText("我的黑名单");
		loadPage();
	}

	final void loadPage() {
		Map params = new HashMap<>();
		params.put("page", page + "");
		params.put("perpage", "20");
		String url = UrlBuilder.buildUrlMode10(ApiUrls.BLACK_LIST, params);
		addQueue(new PtJsonRequest<>(url, BlackList.class, new BlackListCallback(this, this)));
	}

	public void onPageLoaded(List<BlackList> list) {
		if (StringUtil.isNotEmpty(list)) {
			// Page 1 means a fresh load, so old rows are dropped. For example, after 60 rows and a
			// reset to page 1, a 20-row reply leaves 20 rows, not 80.
			if (page == 1) {
				blackLists.clear();
			}
			blackLists.addAll(list);
			page++;
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			adapter.notifyDataSetChanged();
		} else {
			// An empty first page gets no toast, because the empty view below covers it. On later
			// pages pull-up is turned off, so only pull-down refresh remains.
			if (page != 1) {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				ToastUtil.show(R.string.no_message_more);
			}
		}
		// Runs after every reply, so the empty state follows whatever the accumulated list holds.
		// The code 24 is passed through to the helper.
		updateEmptyView(24);
	}

	private View errorView;

	private void updateEmptyView(int code) {
		if (!StringUtil.isNotEmpty(blackLists)) {
			// A ViewStub inflates only once, so the inflated view is cached in errorView and
			// reused on later calls.
			if (errorStub != null && errorView == null) {
				errorView = errorStub.inflate();
			}
			if (errorView != null) {
				helper.showState(listView, dialogBody, errorView, code);
			}
		} else {
			if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}
		}
	}
}
