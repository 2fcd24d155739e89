/*
 * Shows a paged list of digest posts that match an optional keyword and comes from the digest
 * search endpoint. Setup runs in one order: intent extras are read first, the views are bound, and
 * then an immediate refresh issues the first request. Each request uses the shared page and
 * perPage counters. Parsed results are appended to the posts list that the adapter renders, and
 * page advances only after a non-empty result. When the list is still empty after a response, a
 * lazily inflated error view is shown in place of the list.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.adapter.CirclePostAdapter;
import cn.albevex.bean.CirclePostListBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.JsonParser;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;
import cn.albevex.view.RefleshListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加精更多帖子列表
 */
public class MoreCreamDetailPosts extends BaseActivity implements View.OnClickListener {

	ViewStub errorStub;
	private View errorView;
	private ListStateHelper errorHelper;
	RefleshListView listView;
	LinearLayout bodyLayout;
	boolean isRefreshing;
	int listState;
	public int perPage = 20;
	public int page = 1;
	TextView titleView;
	private String lastPostId = "0";
	ImageView backImage;
	String forumId = ""; // 主题所属的论坛 的id
	private String userId = "";
	private String dateline;
	String forumName = "";
	private String title = "";
	private String keyword = "";
	private String siteFlag = "";
	private String tagId = "";
	private String digestFlag = "1";
	private CirclePostAdapter adapter;

	List<CirclePostListBean> posts = new ArrayList<CirclePostListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_cream_detail_posts);
		init();
	}

	private void init() {
		readIntentExtras(); // 获取传过来的值
		bindViews();
		bindListeners();
	}

	private void bindViews() {
		listView = (RefleshListView) findView(R.id.listView);
		bodyLayout = (LinearLayout) findView(R.id.dialogbody);
		errorStub = (ViewStub) findView(R.id.vs_error);
		titleView = (TextView) findView(R.id.tv_title);
		backImage = (ImageView) findView(R.id.iv_back);
		titleView.setText(title);
		setupListView();
		errorHelper = new ListStateHelper(MoreCreamDetailPosts.this);
		errorHelper.setOnRetryListener(new PageStateCallback(this));
		refresh();
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
	}

	public void setupListView() {
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnLoadMoreListener(new LoadMoreListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setPreLoadMore(true);//提前加载
		listView.setLoadMoreable(true);
		adapter = new CirclePostAdapter(this, posts);

		listView.setAdapter(adapter);
	}

	/**
	 * getStringExtra returns null for a missing key, so each field here can turn from its ""
	 * default into null and then be sent as-is in the request parameters.
	 */
	public void readIntentExtras() {
		if (getIntent() != null) {
			Intent intent = getIntent();
			forumId = intent.getStringExtra("fid");
			userId = intent.getStringExtra("uid");
			dateline = intent.getStringExtra("dateline");
			forumName = intent.getStringExtra("fname");
			title = intent.getStringExtra("name");
			tagId = intent.getStringExtra("tagid");
			keyword = intent.getStringExtra("keyword");
			siteFlag = intent.getStringExtra("siteflag");
		}
	}

	public void refresh() {
		listView.setRefresh(true);
		loadPosts(true);
	}

	/**
	 * cls records whether this is a refresh and whether the loading overlay is shown. The uid
	 * parameter is added only when the logged-in uid is non-empty. isDigest is always "1" because
	 * nothing in this class changes digestFlag. The body is requested as a raw String and is
	 * handed to PostsResponseListener.
	 */
	public void loadPosts(boolean cls) {
		isRefreshing = cls;
		setLoadingVisible(cls);
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("site", siteFlag);
		args.put("type", "all");
		String uids = userInfoUtil.getUid();
		if (!"".equals(uids))
			args.put("uid", uids);
		args.put("page", page + "");
		args.put("perpage", perPage + "");
		args.put("keywords", keyword);
		args.put("isDigest", digestFlag+"");
		addQueue(new PtJsonRequest<String>(true, ApiUrls.DIGEST_POST_SEARCH_URL, String.class, new PostsResponseListener(this, this)).setParams(args));
	}

	/**
	 * Parsing and paging happen only for a non-empty list. For example, on page 1 a reply of 20
	 * posts clears the old list, adds 20 posts and moves page to 2, so the next load-more asks for
	 * page 2. An empty reply leaves both page and posts unchanged. A null body skips the error
	 * check entirely.
	 */
	public void onPostsLoaded(String url, String body) {
		if (body != null) { // 不给 NULL的回应
			List<CirclePostListBean> list = new JsonParser<CirclePostListBean>(CirclePostListBean.class).parseList(body);
			if (StringUtil.isNotEmpty(list)) {
				if (page == 1) {
					posts.clear();
				}
				posts.addAll(list);
				adapter.notifyDataSetChanged();
				page++;
			}
			showErrorState(2);
		}
	}

	/**
	 * 设置加载动画是否visible
	 * 
	 * @param visible
	 */
	final void setLoadingVisible(boolean visible) {
		// The list is made visible and any earlier error screen is hidden before each load, so a
		// previous failure does not cover the new results.
		listView.setVisibility(View.VISIBLE);
		if (errorView != null)
			errorView.setVisibility(View.GONE);
		if (visible) {
			bodyLayout.setVisibility(View.VISIBLE);
		} else {
			bodyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The error UI appears only when no posts are held. The ViewStub is inflated at most once, and
	 * the inflated view is kept in errorView for reuse on later calls.
	 */
	private void showErrorState(int state) {
		if (!StringUtil.isNotEmpty(posts)) {
			if (errorStub != null && errorView == null) {
				errorView = errorStub.inflate();
			}
			if (errorView != null)
				errorHelper.showState(listView, bodyLayout, errorView, state);
		} else {
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}
}
