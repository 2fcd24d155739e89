/*
 * Lists the users who liked one feed, identified by the "feed_id" extra, fetching 20 per request.
 * onCreate reads the extra, builds the list with its adapter and listeners, and initTitle then
 * sends the first loadPage. onPageLoaded merges each page of results into talkLikes, advances page
 * and refreshes the empty-state view. Besides pull-to-refresh in both directions, the list also
 * registers a listener for when its last item becomes visible. A page value of 1 makes the next
 * result replace the list rather than extend it.
 */
package cn.albevex.friends.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activity.BaseActivity;
import cn.albevex.friends.adapter.LikeListAdapter;
import cn.albevex.friends.bean.TalkLike;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.ApiUrls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能描述 说说点赞列表
 */
public class LikeListActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private ImageView backButton; // 返回按钮
	private TextView titleView; // 标题

	private ListStateHelper helper;
	private ViewStub errorStub;

	/**
	 * Next page to request. It advances only after a non-empty page arrives, so an empty reply
	 * keeps the same page number for the next attempt.
	 */
	public int page = 1;
	PullToRefreshListView listView;
	LikeListAdapter adapter;
	/**
	 * Handed to the adapter in initViews and only changed in place afterwards, with
	 * notifyDataSetChanged after each growth.
	 */
	List<TalkLike> talkLikes = new ArrayList<TalkLike>();
	/**
	 * Taken from the "feed_id" extra and sent as the feed_id parameter of every page request.
	 */
	private String feedId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_list);
		readIntent();
		// readIntent must run first, because it sets context, which the adapter receives in
		// initViews.
		initViews();
		initTitle();
	}

	private void readIntent() {
		context = this;
		if (getIntent().hasExtra("feed_id")) {
			feedId = getIntent().getExtras().getString("feed_id");
		} else {
			finish();
		}
	}

	View bodyView;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		bodyView = findViewById(R.id.dialogbody);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		((ListView) listView.getRefreshableView()).setDividerHeight(0);
		adapter = new LikeListAdapter(context, talkLikes);
		listView.setAdapter(adapter);
		bodyView.setVisibility(View.VISIBLE);
		errorStub = (ViewStub) findViewById(R.id.vs_error);
		helper = new ListStateHelper(this);
		helper.setOnRetryListener(new LikeListReloadListener(this));
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new LikeListRefreshListener(this));
		// Besides pull-up, reaching the last visible row is a second trigger, handled by
		// LikeListLastItemListener.
		listView.setOnLastItemVisibleListener(new LikeListLastItemListener(this));
	}

	private void initTitle() {
		titleView.setText("赞过的人");
		loadPage();
	}

	final void loadPage() {
		Map params = new HashMap<>();
		params.put("feed_id", feedId);
		params.put("page", page + "");
		// The page size is fixed at 20 and sent as text alongside the page number.
		params.put("perpage", "20");
		String url = UrlBuilder.buildUrlMode10(ApiUrls.TALK_LIKE_LIST, params);
		addQueue(new PtJsonRequest<>(url, TalkLike.class, new LikeListCallback(this, this)));
	}

	public void onPageLoaded(List<TalkLike> list) {
		if (StringUtil.isNotEmpty(list)) {
			// Page 1 is a fresh load, so earlier rows are discarded. For example, 40 old rows plus
			// a 20-row first page leave 20 rows.
			if (page == 1) {
				talkLikes.clear();
			}
			talkLikes.addAll(list);
			page++;
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			adapter.notifyDataSetChanged();
		} else {
			// Only later pages show the "no more" toast and lose pull-up. An empty first page is
			// left to the empty view.
			if (page != 1) {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				ToastUtil.show(R.string.no_message_more);
			}
		}
		// Called after every reply, with code 25 passed to the helper unchanged.
		updateEmptyView(25);
	}

	private void updateEmptyView(int code) {
		if (!StringUtil.isNotEmpty(talkLikes)) {
			// 显示错误布局
			if (errorStub != null && errorView == null) {
				// Inflated at most once, since a ViewStub can inflate only once; errorView caches
				// the result.
				errorView = errorStub.inflate();
			}
			if (errorView != null) {
				helper.showState(listView, bodyView, errorView, code);
			}
		} else {
			// 隐藏错误布局
			if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}
		}
	}

	private View errorView;

	@Override
	public void onClick(View v) {
		// Reports the click to the tracing library before the switch handles it.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
