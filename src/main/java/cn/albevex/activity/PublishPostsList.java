/*
 * Lists the posts published by the user whose uid arrives in the launching Intent, 20 per page, in
 * a pull-to-refresh list. initViews must run first because it reads that uid and creates the list
 * and adapter. requestPosts then queues a paged request. showPosts appends each page and advances
 * the page counter, and pulling from the top resets paging to page 1.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.adapter.PublishAdapter;
import cn.albevex.bean.publishPostsBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishPostsList extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_list);
		initViews();
		requestPosts();
	}
	

	/**
	 * Sends the current page; only a pull from the top resets it to 1 before the call.
	 */
	void requestPosts() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("page", "" + page);
		params.put("perpage", "20");

		String url = UrlBuilder.buildUrl(ApiUrls.PUBLISHED_POSTS, params);
		PtJsonRequest<publishPostsBean> request = new PtJsonRequest<publishPostsBean>(url ,
				publishPostsBean.class, new PublishPostsCallback(this, this));
		addQueue(request);
	}

	/**
	 * On page 1 the list is cleared first, and each non-empty page advances page. An empty later
	 * page, such as page 3, limits pulling to the top, while an empty first page shows a toast.
	 * The empty-state text appears only while the list is empty and the uid is the logged-in
	 * user's.
	 */
	public void showPosts(List<publishPostsBean> list) {
		if (StringUtil.isNotEmpty(list)) {
			if (page == 1) {
				publishList.clear();
			}
			publishList.addAll(list);
			page++;
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			postsAdapter.notifyDataSetChanged();
		} else {
			if (page != 1) {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				ToastUtil.show(R.string.no_data);
			}

		}
		
		if (!StringUtil.isNotEmpty(publishList)
				&& uid.equals(userInfoUtil.getUid())) {
			ListStateHelper helper = new ListStateHelper(this);
			helper.showEmpty(findViewById(R.id.vs_error),
							"发表过的话题将出现在这里",
							"进入任意一个圈子点击右上角的发表按钮，多发表些话题吧！");
		}
		
	}

	void initViews() {
		uid = getIntent().getStringExtra("uid");
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("发表的帖子");
		publishList = new ArrayList<publishPostsBean>();
		postsAdapter = new PublishAdapter<publishPostsBean>(this, publishList);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setAdapter(postsAdapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the bottom keeps the current page, so the next page is requested.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) page = 1;
				requestPosts();
			}
		});
		dialogBody = (LinearLayout) findViewById(R.id.dialogbody);
		dialogBody.setVisibility(View.VISIBLE);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		listView.setOnItemClickListener(new PublishItemClickListener(this));
	}

	TextView titleView;
	LinearLayout dialogBody;
	PullToRefreshListView listView;
	int page = 1;
	PublishAdapter<publishPostsBean> postsAdapter;
	List<publishPostsBean> publishList;
	String uid;

}
