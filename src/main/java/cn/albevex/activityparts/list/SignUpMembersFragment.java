/*
 * Shows the sign-up members of one activity, filtered by a status argument, in a paged grid with
 * header and footer pull refresh. newInstance stores the activity id and status as arguments,
 * onCreate reads them, and onCreateView builds the views and requests page 1 at once. The listener
 * and callback classes in this package share page, refreshing, members and the views with this
 * fragment. Header pulls and the first load set page to 1 and refreshing before loadMembers, while
 * footer pulls request the current page. SignUpMembersCallback feeds each reply to
 * onMembersLoaded.
 */
package cn.albevex.activityparts.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;

import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.R;
import cn.albevex.activityparts.adapter.SignUpGridAdapter;
import cn.albevex.activityparts.bean.SignUpMembers;
import cn.albevex.fragment.BaseSearchFragment;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.view.PullToRefreshEveryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 活动报名人组装的fragment
 *
 */
public class SignUpMembersFragment extends BaseSearchFragment {

	private String activityId;
	private String status;
	// 分页数据
	public int pageSize = 40;

	/**
	 * Page number sent by loadMembers. onMembersLoaded advances it after each non-empty reply.
	 */
	public int page = 1;
	/**
	 * When true, the next reply replaces members instead of appending to them.
	 */
	boolean refreshing = false;
	/**
	 * Shared with SignUpGridAdapter, which is notified after the changes made to it.
	 */
	List<SignUpMembers> members = new ArrayList<SignUpMembers>();

	private View rootView;
	View dialogBody;
	PullToRefreshEveryView refreshView;
	GridView gridView;
	SignUpGridAdapter adapter;
	private ViewStub errorStub;
	private View errorView;
	private ListStateHelper errorHelper;
	LoadingDialog loadingDialog;

	/**
	 * One fifth of the content width, computed in initData and passed to SignUpGridAdapter.
	 */
	private int columnCount;

	public static SignUpMembersFragment newInstance(String activityId,
			String status) {
		SignUpMembersFragment fragment = new SignUpMembersFragment();
		Bundle args = new Bundle();
		args.putString("aid", activityId);
		args.putString("status", status);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (args != null) {
			this.activityId = args.getString("aid");
			this.status = args.getString("status");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sign_up_gridview, null);

		// initData has to run before initViews, which hands columnCount to the adapter.
		// startLoading runs last because it uses dialogBody, and its reply uses the refresh view.
		initData();

		initViews();

		setupRefresh();

		startLoading();

		return rootView;
	}

	private void initData() {
		loadingDialog = new LoadingDialog(getActivity());
		columnCount = ScreenUtil.getContentWidth(getActivity(), 20) / 5;
	}

	private void initViews() {
		// 背景设为透明
		rootView.findViewById(R.id.gridview_list_layout).setBackgroundResource(
				R.color.transparent);
		dialogBody = rootView.findViewById(R.id.dialogbody);
		refreshView = (PullToRefreshEveryView) rootView
				.findViewById(R.id.reflesh_gridView);
		gridView = (GridView) rootView.findViewById(R.id.sign_up_gridView);
		adapter = new SignUpGridAdapter(getActivity(), members,
				columnCount);
		gridView.setAdapter(adapter);
		errorStub = (ViewStub) rootView.findViewById(R.id.vs_error);
		errorHelper = new ListStateHelper(this.getActivity());
		errorHelper.setOnRetryListener(new SignUpMembersFragmentRetryListener(SignUpMembersFragment.this));
	}

	private void setupRefresh() {
		refreshView.setOnFooterRefreshListener(new SignUpFooterRefreshListener(SignUpMembersFragment.this));
		refreshView.setOnHeaderRefreshListener(new SignUpHeaderRefreshListener(SignUpMembersFragment.this));
	}

	private void startLoading() {
		page = 1;
		refreshing = true;
		dialogBody.setVisibility(View.VISIBLE);
		loadMembers();
	}

	/**
	 * Requests the current page with pageSize items, the status filter and the account's city id.
	 * page is not changed here, so callers set it beforehand.
	 */
	public void loadMembers() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("aid", this.activityId);
		params.put("status", this.status);
		params.put("page", page + "");
		// 一页多少数据
		params.put("perpage", pageSize + "");
		params.put("cityID", accountManager.getCityId());

		String url = UrlBuilder.buildAppVerUrl(ApiUrls.SIGN_UP_MEMBERS, params);

		PtJsonRequest request = new PtJsonRequest(url, SignUpMembers.class, new SignUpMembersCallback(SignUpMembersFragment.this,getActivity()));

		this.addRequest(request);
	}

	/**
	 * An empty reply never changes page; while refreshing it clears members and refreshing,
	 * otherwise it changes neither. The status hint is always evaluated, but showErrorState only
	 * shows it when members is empty.
	 */
	public void onMembersLoaded(List<SignUpMembers> list) {
		if (StringUtil.isNotEmpty(list)) {
			if (refreshing){
				members.clear();
				refreshing = false;
			}
			members.addAll(list);
			// 每次只加载40条，第一次page为1，设为2
			page++;
			// Re-enables pull-up after each non-empty page.
			refreshView.setIspullup(true);
			adapter.notifyDataSetChanged();
		} else if (refreshing) {
			members.clear();
			refreshing = false;
			adapter.notifyDataSetChanged();
		}
		
		// The hint code depends only on status: "U" gives 18, "Y" gives 19 and anything else gives
		// 20.
		if ("U".equals(status)) {
			showErrorState(18);
		} else if ("Y".equals(status)) {
			showErrorState(19);
		} else {
			showErrorState(20);
		}
	}

	/**
	 * Inflates the error view from the stub the first time it is needed, and shows the given state
	 * over the grid only while members is empty. When items are present, an existing error view is
	 * hidden.
	 */
	void showErrorState(int errorCode) {
		if (!StringUtil.isNotEmpty(members)) {
			if (this.errorStub != null && errorView == null) {
				this.errorView = this.errorStub.inflate();
			}

			if (this.errorView != null) {
				errorHelper.showState(refreshView, dialogBody, errorView, errorCode);
			}
		} else if (this.errorView != null) {
			this.errorView.setVisibility(View.GONE);
		}
	}

}
