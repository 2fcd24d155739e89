/*
 * Pages through the users who sent flowers to one post, identified by siteflag, tid and fid from
 * the intent, in a pull-to-refresh list. loadData builds a URL for the current page and queues a
 * PostPraiseRequest. onPraiseLoaded replaces or appends rows, advances page and chooses which pull
 * directions stay enabled. updateEmptyState swaps in an empty or error view from a ViewStub while
 * the list holds nothing. Refresh, load-more, item clicks and retry are handled by small listener
 * classes that receive this activity.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.adapter.PraisePostAdapter;
import cn.albevex.bean.PraisePostBean;
import cn.albevex.response.PraisePostResponse;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 送花列表
 */
public class PostPraiseList extends BaseActivity implements View.OnClickListener {
	TextView titleText;//标题
	ImageView backButton;//返回
	PullToRefreshListView listView;//列表
	LinearLayout bodyLayout;
	List<PraisePostBean> posts;
	PraisePostAdapter postAdapter;
	LoadingDialog loadingDialog;
	private View emptyView;
	private ViewStub errorStub;
	private ListStateHelper emptyViewHelper;
	/**
	 * Next page to request, starting at 1. onPraiseLoaded advances it only after a non-empty page,
	 * and a result for page 1 replaces the rows instead of adding to them.
	 */
	int page = 1;
	/** True from loadData until its request finishes, so the list's end asks for a page once. */
	boolean loading;
	String siteFlag = "";
	String threadId = "";
	String forumId = "";
	AdapterView.OnItemClickListener itemClickListener = new PostPraiseItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_list);
		initViews();
	}

	void initViews() {
		loadingDialog = new LoadingDialog(this);
		siteFlag = getIntent().getStringExtra("siteflag");
		threadId = getIntent().getStringExtra("tid");
		forumId = getIntent().getStringExtra("fid");

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("送花的人");
		bodyLayout = (LinearLayout) findViewById(R.id.dialogbody);

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		errorStub = (ViewStub) findViewById(R.id.vs_error);
		// Both pull directions start enabled; onPraiseLoaded narrows this to pull-from-start once
		// there is nothing more to load.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PostPraiseRefreshListener(this));
		listView.setOnLastItemVisibleListener(new PostPraiseLoadMoreListener(this));
		listView.setVisibility(View.GONE);
		posts = new ArrayList<PraisePostBean>();
		postAdapter = new PraisePostAdapter(PostPraiseList.this, posts);
		listView.setAdapter(postAdapter);
		listView.setOnItemClickListener(itemClickListener);
		loadData(false);
		emptyViewHelper = new ListStateHelper(this);
		emptyViewHelper.setOnRetryListener(new PostPraiseResultCallback(this));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	/**
	 * Inflates the ViewStub at most once, the first time posts is empty, and reuses emptyView
	 * after that. When rows are present the view is hidden instead. emptyType is passed to
	 * ListStateHelper unchanged; onPraiseLoaded passes 2.
	 */
	void updateEmptyState(int emptyType) {
		if (!StringUtil.isNotEmpty(posts)) {
			if (errorStub != null && emptyView == null) {// 如果发现ViewStub没填充过
				emptyView = errorStub.inflate();
			}
			if (emptyView != null) {// 再次确认
				emptyViewHelper.showState(listView, bodyLayout, emptyView, emptyType);
			}

		} else {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	public void loadData(boolean isMore) {
		loading = true;
		if(!isMore){
			// Only a first load or a refresh shows bodyLayout; loading more leaves it as it is.
			bodyLayout.setVisibility(View.VISIBLE);
		}
		Map params = new HashMap();
		params.put("siteflag", siteFlag);
		params.put("tid", threadId);
		params.put("fid", forumId);
		params.put("page", "" + page);
		// Each request asks for 20 rows; onPraiseLoaded compares the total against this same 20.
		params.put("perpage", "20");
		String url = UrlBuilder.buildUrl(ApiUrls.POST_PRAISE_LIST, params);
		PostPraiseRequest request = new PostPraiseRequest(this, url, PraisePostResponse.class);
		addQueue(request);
	}

	public void onPraiseLoaded(PraisePostResponse response) {
		List<PraisePostBean> data = response.data;
		// A non-empty page turns both pull directions back on. An empty page leaves only
		// pull-from-start and shows the no-more toast when it is past the first page.
		if (StringUtil.isNotEmpty(data)) {
			if (page == 1) {
				posts.clear();
			}
			posts.addAll(data);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			postAdapter.notifyDataSetChanged();// 更新列表
			page++;// 相应的提高页数
		} else {
			// 已经没有更多数据了, 去掉加载更多部分
			if (page != 1) {
				ToastUtil.show(R.string.no_message_more);
			}
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		// This runs after every response, so an empty first page brings up the empty view.
		updateEmptyState(2);
		//如果总数不超过20条，则设置模式为下拉刷新
		String totalCount = response.total;
		// A total of 20 or fewer fits in a single page of 20, so load-more is turned off even when
		// rows came back; for example, a total of "15" leaves only PULL_FROM_START.
		if(!StringUtil.isEmpty(totalCount)){
			int total = Integer.parseInt(totalCount);
			if(total <= 20){
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}
}
