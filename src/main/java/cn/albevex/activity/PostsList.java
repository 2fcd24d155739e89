/*
 * Shows a paged list of posts for one board. initViews resolves site, fid and board name, with
 * intent extras overriding the saved site preference, and sets up the list, adapter and listeners;
 * onCreate then loads the first page. loadPosts requests the current page from the city or general
 * endpoint, and handleListResponse appends the parsed posts, advances page and enables load-more
 * until the list reaches the server's total. page and loadMode are shared state that the refresh,
 * load-more and result paths change before calling loadPosts. Taps open the post detail; writing
 * requires login first via request 500.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.albevex.adapter.PostsListAdapter;
import cn.albevex.bean.PostsListBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.post.PostsActivity;
import cn.albevex.post.PostsEntry;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.CityUtil;
import cn.albevex.util.JsonParser;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.view.RefleshListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostsList extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ImageView backIv, writeIv;

	TextView titleTv;
	RefleshListView listView;

	PostsListAdapter adapter;// 帖子 adapter
	List<PostsListBean> postList;

	LinearLayout dialogBody;

	String site;

	LoadingDialog loadingDialog;

	/* ListView的状态帮助 */
	ListStateHelper stateHelper;

	/* 空View和错误View */
	private View emptyView;
	private ViewStub errorStub;

	/**
	 * page is the next page to request; it starts at 1 and advances only after a non-empty
	 * response.
	 */
	public int pageSize = 20;
	public int page = 1;

	

	RadioGroup selectGroup;
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new PostsTabCheckListener(
			this);


	/* 为2时，新数据替换原有列表 */
	int loadMode = 1;
	
	/**
	 * Overwritten from the "isgroup" field of each list response.
	 */
	String isGroup = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticsUtil.onEvent(this, "list_intolist");
		setContentView(R.layout.postslist);
		initViews();
		loadPosts(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		

	}

	String type = "1";
	String digestFilter = "";
	String digest = "";
	String fid = "";
	String fidName = "";

	void initViews() {
		loadingDialog = new LoadingDialog(this);

		uid = userInfoUtil.getUid();
		// An empty uid means no user is logged in.
		if (uid.equals("")) {
			site = PrefsUtil.getString(this, "site");
		} else {
			site = PrefsUtil.getString(this, "site");
		}

		Intent intent = getIntent();

		// Extras from the launching intent take precedence over the saved site.
		if (intent.hasExtra("site")) {
			site = getIntent().getStringExtra("site");
		}
		if (intent.hasExtra("fid")) {
			fid = intent.getStringExtra("fid");
		}
		if (intent.hasExtra("fidName")) {
			fidName = intent.getStringExtra("fidName");
		}

		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(fidName);
		listView = (RefleshListView) findViewById(R.id.listview);
		listView.setPreLoadMore(true);
		listView.setOnRefreshListener(new PostsListRefreshListener(this));
		listView.setOnLoadMoreListener(new PostsListLoadMoreListener(this));

		dialogBody = (LinearLayout) findViewById(R.id.dialogbody);

		backIv = (ImageView) findViewById(R.id.iv_back);
		backIv.setOnClickListener(this);

		writeIv = (ImageView) findViewById(R.id.iv_write);
		writeIv.setOnClickListener(this);

		postList = new ArrayList<PostsListBean>();
		adapter = new PostsListAdapter(this, postList);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		errorStub = (ViewStub) findViewById(R.id.vs_error);

		stateHelper = new ListStateHelper(this);
		stateHelper.setOnRetryListener(new PostsListResultCallback(this));

		selectGroup = (RadioGroup) findViewById(R.id.rg_select);
		selectGroup.setOnCheckedChangeListener(checkedChangeListener);


		findViewById(R.id.search).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_write:

			StatisticsUtil.onEvent(this, "city_write");
			if (StringUtil.isEmpty(userInfoUtil.getUid())) {
				Intent intent = new Intent(this, Login.class);
				intent.putExtra("show_type", "1");
				ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
			} else {
				openPostWrite();
			}
			break;
		case R.id.search:
			Intent intent2 = new Intent(this, UniversalSearch.class);
			intent2.putExtra("fid", fid);
			intent2.putExtra("site", site);
			intent2.putExtra("flag", 2);
			StatisticsUtil.onEvent(this, "list_search");
			StatisticsUtil.onEvent(this, "search_searchtopic");
			ActivityRouter.getInstance().startActivity(this, intent2);
			break;
		default:
			break;
		}
	}

	private void openPostWrite() {
		PostsEntry postsEntry = new PostsEntry(2);
		postsEntry.setSite(site);
		postsEntry.setFid(fid);
		postsEntry.setFidName(fidName);
		PostsActivity.start(this, postsEntry);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of postList indices, so position 1 is the first post; the
		// index is kept for the 1001 result.
		PostsListBean post = postList.get(position - 1);
		selectedPosition = position - 1;
		DetailEntry detailEntry = new DetailEntry(1);
		detailEntry.setFid(fid);
		detailEntry.setFname(fidName);
		detailEntry.setTid(post.getTid());
		detailEntry.setTitle(post.getSubject());
		detailEntry.setViews(post.getViews());
		detailEntry.setReplies(post.getReplies());
		detailEntry.setAuthor(post.getAuthor());

		detailEntry.setAuthorid(post.getAuthorid());

		detailEntry.setDateline(post.getDateline());
		detailEntry.setSite(site);
		detailEntry.setPreviousFid(fid);

		DetailActivity.startFromActivity(this, detailEntry);
	}

	public void loadPosts(boolean showDialog) {
		setContentVisible(showDialog);
		Map<String, String> urlMap = new HashMap<String, String>();
		urlMap.put("site", site);
		// uid is sent only for a logged-in user.
		if (!"".equals(uid)) {
			urlMap.put("uid", uid);
		}
		urlMap.put("fid", fid);
		urlMap.put("type", type);
		urlMap.put("top", "1");
		urlMap.put("digest", digest);
		urlMap.put("userpic", "1");
		urlMap.put("page", page + "");
		urlMap.put("perpage", pageSize + "");
		// The site decides the endpoint: city sites use the city posts list.
		String url = UrlBuilder.buildUrlMode14(
				CityUtil.isCitySite(site) ? ApiUrls.CITY_POSTS_LIST : ApiUrls.POSTS_LIST,
				urlMap);

		addQueue(new PtJsonRequest<String>(url, String.class,
				new PostsListResponseCallback(this, this)));
	}

	/** 处理列表使用的返回信息 */
	public void handleListResponse(String result) {
		List<PostsListBean> tempData = new JsonParser<PostsListBean>(
				PostsListBean.class).parseList(result);

		isGroup = JsonParser.getString(result, "isgroup");

		// Example: page 1 returning 20 posts appends them and moves page to 2.
		if (StringUtil.isNotEmpty(tempData)) {
			

			if (loadMode == 2) {
				postList.clear();
			}
			postList.addAll(tempData);
			page++;
		} else {
			// An empty first page clears the list, but an empty later page keeps existing rows
			// unless loadMode is 2; showErrorView then shows the message only if the list ends
			// empty.
			if (page == 1) {
				postList.clear();
				adapter.notifyDataSetChanged();
			}
			if (loadMode == 2) {
				postList.clear();
			}
			showErrorView("暂无数据");
		}

		String total = JsonParser.getString(result, "total");
		// Example: total 45 after pages of 20, 20 and 5 gives size 45, so load-more is turned off.
		if (postList.size() >= Integer.parseInt(total)) {
			listView.setLoadMoreable(false);
		} else {
			listView.setLoadMoreable(true);
		}
		adapter.notifyDataSetChanged();
	}

	private void setContentVisible(boolean showDialog) {
		listView.setVisibility(View.VISIBLE);
		// emptyView exists only after showErrorView has inflated it.
		if (emptyView != null) { // emptyView为空时，不隐藏
			emptyView.setVisibility(View.GONE);
		}
		// Only a dialog load scrolls to the top and shows the loading body.
		if (showDialog) {
			listView.setSelection(0);
			dialogBody.setVisibility(View.VISIBLE);
		}
	}

	void showErrorView(String msg) {
		if (!StringUtil.isNotEmpty(postList)) {
			// The stub can be inflated only once, so later calls reuse the stored emptyView.
			if (errorStub != null && emptyView == null) {
				emptyView = errorStub.inflate();
			}
			if (emptyView != null) {
				// A null message falls back to a generic connection-error text.
				stateHelper.showError(listView, dialogBody, emptyView, msg == null ? "连接出错"
						: msg);
			}
		}
	}

	private int selectedPosition;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 100 restarts from page 1 in replace mode so the list is rebuilt.
		if (resultCode == RESULT_OK && requestCode == 100) {
			page = 1;
			loadMode = 2;
			loadPosts(true);
		} else if (requestCode == 500
				&& resultCode == RESULT_OK) {
			// After a successful login the saved site is used if none was set.
			if (site == null) {
				site = PrefsUtil.getString(this, "site");
			}

			openPostWrite();
		} else if (resultCode == 1001) {
			PostsListBean postsListBean = postList.get(selectedPosition);
			postsListBean.setPic("http://avatar.example/no_avatar_small.jpg");
        	postsListBean.setAuthor("匿名用户");
			adapter.notifyDataSetChanged();
		}
	}

}
