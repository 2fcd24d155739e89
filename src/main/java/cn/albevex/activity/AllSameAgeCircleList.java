/*
 * Shows the user's same-age circles in a pull-to-refresh list and opens a circle's post list when
 * a row is tapped. onCreate binds the views, then initList wires the adapter to circleList and
 * starts the first loadData. Each pull repeats loadData, and its response arrives through
 * showCircles. circleList is the adapter's backing list, so showCircles changes it in place and
 * then notifies the adapter.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.adapter.SameAgeCircleAdapter;
import cn.albevex.bean.SameAgeCircleBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.ResponseDataCallback;
import cn.albevex.http.UrlBuilder;
import cn.albevex.post.postslist.PostsListEntry;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllSameAgeCircleList extends BaseActivity implements
		AdapterView.OnItemClickListener {
	View dialogView;
	private List<SameAgeCircleBean> circleList;
	PullToRefreshListView listView;

	private SameAgeCircleAdapter adapter;

	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		dialogView = findViewById(R.id.dialogbody);
		// 标题部分
		findViewById(R.id.back_img).setOnClickListener(
				new AllSameAgeBackListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_same_age_circle_list);
		initViews();
		initList();
	}

	/**
	 * The adapter holds circleList itself, so later code must change this list rather than replace
	 * it. Only pull-from-start is enabled, and each request carries just uid with no page
	 * parameter.
	 */
	private void initList() {
		circleList = new ArrayList<SameAgeCircleBean>();
		adapter = new SameAgeCircleAdapter(this, circleList);
		listView.setAdapter(adapter);
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新马上 加载数据
				isRefresh = true;
				loadData(isRefresh);
			}

		});
		listView.setOnItemClickListener(this);
		loadData(isRefresh);
	}

	/**
	 * Both flags are true before onCreate runs, so the first load counts as a refresh: it clears
	 * the list and marks section headers.
	 */
	boolean isRefresh = true;
	boolean firstLoad = true;

	/**
	 * The parameter shadows the field. The loading overlay appears only when false is passed, and
	 * the response goes to showCircles.
	 */
	private void loadData(boolean isRefresh) {
		if (!isRefresh) {
			dialogView.setVisibility(View.VISIBLE);
		}
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", userInfoUtil.getUid());
		String urlWithParam = UrlBuilder.buildUrl(ApiUrls.SAME_AGE_CIRCLE_LIST, paramMap);
		PtJsonRequest<SameAgeCircleBean> ptJsonRequest = new PtJsonRequest<SameAgeCircleBean>(
				urlWithParam, SameAgeCircleBean.class,
				new ResponseDataCallback<SameAgeCircleBean>(this) {

					@Override
					protected void jsonResponseDataBack(
							final List<SameAgeCircleBean> result) {
						showCircles(result);

					}
				});
		addQueue(ptJsonRequest);

	}

	/**
	 * 加入  section 字段...
	 */
	private List<SameAgeCircleBean> markSectionHeaders(List<SameAgeCircleBean> list) {
		// A bean starts a section whenever its is_mm differs from the previous bean's. cacheType
		// begins as "3", so the first bean is marked unless its is_mm equals "3". For is_mm values
		// 1, 1, 0 the first and third beans get setShow(true). The beans themselves are changed,
		// and the returned list keeps them in the same order.
		List<SameAgeCircleBean> resultList = new ArrayList<SameAgeCircleBean>();
		String cacheType = "3";
		for (SameAgeCircleBean bean: list) {
			if(!cacheType.equals(bean.getIs_mm())) {
				cacheType = bean.getIs_mm();
				bean.setShow(true);
				resultList.add(bean);
			}else {
				resultList.add(bean);
			}
		}
		return resultList;
		
	}
	
	public void showCircles(List<SameAgeCircleBean> result) {
		if (StringUtil.isNotEmpty(result)) {
			if (isRefresh){
				circleList.clear();
			}
			List<SameAgeCircleBean> arrayList = null;
			// Section headers are marked on the first non-empty response and whenever a refresh
			// rebuilds the list. Other responses are added exactly as received.
			if (firstLoad || isRefresh) {
				arrayList = markSectionHeaders(result);
			}else {
				arrayList = result;
			}
			firstLoad = false;
			circleList.addAll(arrayList);
			adapter.notifyDataSetChanged();
		}
		// This runs even when the response is empty, so the pull indicator still stops.
		listView.onRefreshComplete();
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position from the pull-to-refresh ListView counts its header views, so they are
		// subtracted before indexing circleList.
		int headerViewsCount = ((ListView) listView.getRefreshableView())
				.getHeaderViewsCount();
		int selectPosition = position - headerViewsCount;

		SameAgeCircleBean sameAgeCircleBean = circleList.get(selectPosition);

		PostsListEntry postsListEntry = new PostsListEntry(1);
		postsListEntry.setFid(sameAgeCircleBean.getFid());
		postsListEntry.setFidName(sameAgeCircleBean.getName());
		postsListEntry.setFlag("1");
		PostsListActivity.open(this, postsListEntry);

	}

}
