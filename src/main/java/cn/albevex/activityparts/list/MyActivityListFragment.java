/*
 * Lists the signed-in user's own activities page by page in a pull-to-refresh list, and offers a
 * button to start posting a new one. onActivityCreated registers a success listener with
 * MyActivity, creates the shared list and adapter, and starts the first page request. It then
 * resolves the city site flag and attaches the refresh, last-item, click and retry listeners.
 * Those listeners live in separate classes and call back into loadActivities, onActivitiesLoaded,
 * showErrorState and requestCheckLevel. page is the shared paging cursor: onActivitiesLoaded
 * clears the list when page is 1 and advances page after each non-empty reply.
 */
package cn.albevex.activityparts.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.R;
import cn.albevex.activityparts.activity.MyActivity;
import cn.albevex.activityparts.activity.PostPartsActivity;
import cn.albevex.activityparts.adapter.MyActivityAdapter;
import cn.albevex.activityparts.bean.CheckLevel;
import cn.albevex.activityparts.utils.PassportUtil;
import cn.albevex.bean.ActivityItem;
import cn.albevex.fragment.BaseSearchFragment;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.CityUtil;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 我的活动
 */
public class MyActivityListFragment extends BaseSearchFragment {

	/**
	 * Backs the adapter directly, so every change here has to be followed by notifyDataSetChanged.
	 */
	List<ActivityItem> activities;
	/**
	 * Page number sent with the next request. Only a non-empty reply advances it.
	 */
	int page = 1;
	private String cityName;
	/**
	 * Derived from cityName in loadCityName and sent as siteflag by requestCheckLevel, so that
	 * request depends on loadCityName having run.
	 */
	private String siteFlag;

	PullToRefreshListView listView;
	ViewStub errorStub;
	LinearLayout dialogBody;
	RelativeLayout noActivityLayout;
	TextView contentText;
	Button writeButton;
	private MyActivityAdapter adapter;

	LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.my_activity_list,
				container, false);

		initViews(rootView);

		return rootView;
	}

	private void initViews(final View root) {
		listView = (PullToRefreshListView) root.findViewById(R.id.listView);
		errorStub = (ViewStub) root.findViewById(R.id.vs_error);
		dialogBody = (LinearLayout) root.findViewById(R.id.dialogbody);

		noActivityLayout = (RelativeLayout) root
				.findViewById(R.id.no_activity_data);

		contentText = (TextView) root.findViewById(R.id.ac_content);
		writeButton = (Button) root.findViewById(R.id.btn_write_ac);
		writeButton.setOnClickListener(new MyRelPostClickListener(MyActivityListFragment.this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((MyActivity) getActivity())
				.setSuccessListener(new MyRelSuccessListener(MyActivityListFragment.this));

		setupList();

		loadCityName();

		setupListeners();
	}

	private void setupList() {
		activities = new ArrayList<ActivityItem>();
		loadActivities(true);
		adapter = new MyActivityAdapter<ActivityItem>(getActivity(),activities);
		// 初始化适配器
		listView.setAdapter(adapter);
	}

	private void loadCityName() {
		cityName = PrefsUtil.getString(getActivity(), "cityname");
		// An empty saved city name falls back to the locally stored city before the site flag is
		// derived.
		if ("".equals(cityName)) {
			cityName = PrefsUtil.getString(getActivity(), "my_local_city");
		}

		siteFlag = CityUtil.getSite(cityName);
	}

	private void setupListeners() {
		listView.setVisibility(View.VISIBLE);

		// 设置mode
		listView.setMode(Mode.BOTH);
		// 下拉刷新
		listView.setOnRefreshListener(new MyRelRefreshListener(MyActivityListFragment.this));
		// 上拉加载
		listView.setOnLastItemVisibleListener(new MyRelLastItemVisibleListener(MyActivityListFragment.this));

		listView.setOnItemClickListener(new MyRelItemClickListener(MyActivityListFragment.this));

		dataHelper = new ListStateHelper(getActivity());
		dataHelper.setOnRetryListener(new MyRelRetryListener(MyActivityListFragment.this));
	}

	/**
	 * Shows a loading dialog, then sends the passport code and site flag to the level check.
	 * MyRelCheckLevelListener handles the reply.
	 */
	final void requestCheckLevel() {
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();
		loadingDialog.setMessage("请求中...");

		Map<String, String> params = new HashMap<String, String>();
		params.put("code", PassportUtil.getCode(getActivity()));

		params.put("siteflag", siteFlag);
		String url = UrlBuilder.buildAppVerUrl(ApiUrls.CHECK_LEVEL, params);
		PtJsonRequest request = new PtJsonRequest(url, CheckLevel.class,
				new MyRelCheckLevelListener(MyActivityListFragment.this,getActivity()));
		addRequest(request);
	}

	/**
	 * A null bean is ignored. Otherwise PostPartsActivity gets the phone and qiniuToken extras; its
	 * result goes to MyActivity.
	 */
	public void openPostParts(CheckLevel bean) {
		if (bean != null) {
			Intent intent = new Intent(getActivity(), PostPartsActivity.class);
			intent.putExtra("phone", bean.getPhone());
			intent.putExtra("qiniuToken", bean.getQiniuToken());
			ActivityRouter.getInstance().startActivityForResult(getActivity(), intent, 10);
		}
	}

	/**
	 * clear only decides whether the loading overlay is shown. It does not reset page, so a caller
	 * that wants the first page must set page to 1 first. Each request asks for 20 items.
	 */
	public void loadActivities(final boolean clear) {
		showLoading(clear);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", PassportUtil.getCode(getActivity()));
		params.put("page", page + "");
		params.put("perpage", 20 + "");
		String url = UrlBuilder.buildAppVerUrl(ApiUrls.MY_ACTIVITY_LIST, params);

		PtJsonRequest request = new PtJsonRequest(url, ActivityItem.class,
				new MyRelJsonHttpListener(MyActivityListFragment.this,getActivity()));
		addRequest(request);
	}

	public void onActivitiesLoaded(List<ActivityItem> list) {
		// 请求回来后的逻辑，设置数据等等
		if (page == 1) {
			activities.clear();
		}

		// An empty reply shows the no-activity hint only if the list is now empty, switches the
		// list to pull-from-start mode and leaves page unchanged. For example, a first page of 20
		// items moves page from 1 to 2, and an empty second page then leaves those 20 rows in
		// place with page still at 2.
		if (!StringUtil.isNotEmpty(list)) {
			updateEmptyState();
			adapter.notifyDataSetChanged();
			listView.setMode(Mode.PULL_FROM_START);
			return;
		}
		
		noActivityLayout.setVisibility(View.GONE);
		writeButton.setVisibility(View.GONE);
		contentText.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

		listView.setMode(Mode.BOTH);
		activities.addAll(list);

		adapter.notifyDataSetChanged();

		// The loading overlay is hidden on this non-empty path only; the empty path above returns
		// without touching it.
		dialogBody.setVisibility(View.GONE);
		page++;
	}

	private void showLoading(boolean clear) {
		listView.setVisibility(View.VISIBLE);
		if (clear) {
			dialogBody.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The error view is inflated from the stub once and kept in contentView. It is shown with the
	 * given tip code only while activities is empty, and hidden once items exist.
	 */
	void showErrorState(int tip) {
		if (!StringUtil.isNotEmpty(activities)) {
			if (this.errorStub != null && contentView == null) {
				contentView = this.errorStub.inflate();
			}

			if (this.contentView != null) {
				dataHelper.showState(listView, dialogBody, contentView,
						tip);
			}
		} else if (this.contentView != null) {
			this.contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the hint text and the post button only when activities is empty, so an empty later
	 * page keeps the earlier rows visible.
	 */
	private void updateEmptyState() {
		if (activities == null || activities.size() == 0) {
			adapter.notifyDataSetChanged();
			// 没有活动的提示
			contentText.setText(getString(R.string.no_my_activity));
			writeButton.setText(getString(R.string.sponsored_activity));

			noActivityLayout.setVisibility(View.VISIBLE);
			writeButton.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.VISIBLE);
		}
	}

}
