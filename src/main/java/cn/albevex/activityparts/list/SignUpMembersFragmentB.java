/*
 * Shows a paged list of sign-up members for one activity, filtered by the check value from its
 * arguments, with the same flow as SignUpMembersFragment2 but its own Alt* listeners. onCreateView
 * builds views, wires pull-refresh and load-more, and fires the page-1 request. Listeners set the
 * shared page and refreshing fields, then call loadMembers. AltMembersRequestCallback passes
 * results to onMembersLoaded and failure codes to showState. The host must implement
 * OnStateChangeListenerB and be a SignUpMgrActivity, where it registers as the secondary refresh
 * listener.
 */
package cn.albevex.activityparts.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.adapter.SignUpMembersAdapter;
import cn.albevex.activityparts.activity.SignUpMgrActivity;
import cn.albevex.activityparts.bean.SignUpMgrMembers;
import cn.albevex.activityparts.utils.PassportUtil;
import cn.albevex.fragment.BaseSearchFragment;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;
import cn.albevex.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpMembersFragmentB extends BaseSearchFragment {
	SignUpMembersAdapter adapter;
	/**
	 * Also held by the adapter; it is only cleared and filled in place, so the adapter always
	 * reads the current contents.
	 */
	List<SignUpMgrMembers> members = new ArrayList<SignUpMgrMembers>();
	/**
	 * The host activity, cast in onAttach; it is told the check state after each member click.
	 */
	OnStateChangeListenerB listener;

	private String activityId;
	private String checkState;
	String userId3, cityId;
	RefleshListView listView;
	TextView titleView;
	public int pageSize = 20;
	/**
	 * Next page to request; only a result that passes isNotEmpty moves it forward.
	 */
	public int page = 1;
	/**
	 * When set, the next result replaces the list instead of being appended to it.
	 */
	boolean refreshing = false;
	private View rootView;
	View bodyView;
	private ListStateHelper stateHelper;
	private ViewStub errorStub;
	private View errorView;

	/**
	 * The two values are stored as arguments so onCreate can restore them. Absent keys leave
	 * activityId or checkState null.
	 */
	public static SignUpMembersFragmentB newInstance(String aid, String check) {
		final SignUpMembersFragmentB fragment = new SignUpMembersFragmentB();
		Bundle args = new Bundle();
		args.putString("aid", aid);
		args.putString("check", check);
		fragment.setArguments(args);
		return fragment;
	}

	public SignUpMembersFragmentB() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails right away if the host does not implement OnStateChangeListenerB,
			// instead of failing on the first member click.
			listener = (OnStateChangeListenerB) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnStateChangeListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey("aid")) {
				activityId = args.getString("aid");
			}
			if (args.containsKey("check")) {
				checkState = args.getString("check");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root layout params are dropped.
		rootView = inflater.inflate(R.layout.public_refresh_list, null);
		initViews();
		bindListeners();
		// Loading starts before onActivityCreated has registered the secondary refresh listener.
		loadFirstPage();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final SignUpMgrActivity parentActivity = (SignUpMgrActivity) getActivity();
		// The cast requires the host to be a SignUpMgrActivity; this registers the secondary
		// listener slot.
		parentActivity.setOnSecondaryRefreshListener(new AltSignUpRefreshListener(this));
	}

	private void initViews() {
		rootView.findViewById(R.id.title_bar_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.fresh_list_layout).setBackgroundResource(R.color.transparent);

		bodyView = rootView.findViewById(R.id.dialogbody);
		// Account values are read before the adapter is built, because it and every request depend
		// on them.
		userId3 = accountManager.getUid();
		cityId = accountManager.getCityId();
		listView = (RefleshListView) rootView.findViewById(R.id.listview);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		titleView.setText("报名信息");
		adapter = new SignUpMembersAdapter(getActivity(), members, checkState, userId3, cityId);
		listView.setAdapter(adapter);
		adapter.setOnMemberClickListener(new AltMemberItemClickListener(this));
		errorStub = (ViewStub) rootView.findViewById(R.id.vs_error);
		stateHelper = new ListStateHelper(getActivity());
		// Retry reloads page 1 in replace mode, without showing the loading body.
		stateHelper.setOnRetryListener(new AltDialogRetryListener(this));
	}

	private void bindListeners() {
		listView.setOnRefreshListener(new AltPullRefreshListener(this));
		listView.setOnLoadMoreListener(new AltLoadMoreListener(this));
	}

	private void loadFirstPage() {
		page = 1;
		refreshing = true;
		// The loading body appears only for this initial load; the callback hides it when the
		// request completes.
		bodyView.setVisibility(View.VISIBLE);
		loadMembers();
	}

	/**
	 * Sends uid, aid, check, page, perpage, cityID and the account code. For example, with page 3
	 * and pageSize 20, the request asks for page=3 and perpage=20. The reply goes to
	 * AltMembersRequestCallback.
	 */
	public void loadMembers() {
		final Map<String, String> pairs = new HashMap<String, String>();
		pairs.put("uid", userId3);
		pairs.put("aid", activityId);
		pairs.put("check", checkState);
		pairs.put("page", "" + page);
		pairs.put("perpage", "" + pageSize);
		pairs.put("cityID", cityId);
		pairs.put("code", PassportUtil.getCode(getActivity()));
		final String url = UrlBuilder.buildAppVerUrl(ApiUrls.SIGN_UP_MGR_MEMBERS, pairs);
		PtJsonRequest request = new PtJsonRequest(url, SignUpMgrMembers.class, new AltMembersRequestCallback(this, getActivity()));
		addRequest(request);
	};

	public void onMembersLoaded(List<SignUpMgrMembers> members) {
		// A result that fails isNotEmpty leaves the page counter unchanged, and the list too unless
		// refreshing.
		if (StringUtil.isNotEmpty(members)) {
			if (refreshing) {
				this.members.clear();
				refreshing = false;
			}
			// Every batch that passes isNotEmpty is appended and advances page; for example, a
			// refresh with 15 members clears the list, adds 15, and moves page from 1 to 2.
			this.members.addAll(members);
			page++;
			listView.setLoadMoreable(true);
			adapter.notifyDataSetChanged();
		} else if (refreshing) {
			this.members.clear();
			refreshing = false;
			adapter.notifyDataSetChanged();
		}
		// Called after every result, so the empty or error view matches what is now listed.
		refreshEmptyState();
	}
	
	void showState(int state){
		// The error view is inflated at most once, and only while no members are listed. Once
		// members are shown, any failure just hides it, and the list shows.
		if (!StringUtil.isNotEmpty(members)) {
			if (errorStub != null && errorView == null) {
				errorView = errorStub.inflate();
			}
			if (errorView != null) {
				stateHelper.showState(listView, bodyView, errorView, state);
			}
		} else {
			if (errorView != null)
				errorView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	// empty-state code chosen by the check filter
	final void refreshEmptyState() {
		// The literal is the receiver of equals, so a null checkState safely selects code 34 as
		// the fallback is not reached; any value other than U or Y, null included, ends at code
		// 23.
		if ("U".equals(checkState)) {
			showState(21);
		} else if ("Y".equals(checkState)) {
			showState(22);
		} else {
			showState(23);
		}		
	}

	/**
	 * Implemented by the host activity; clickType carries the check state from the adapter's
	 * member click.
	 */
	public interface OnStateChangeListenerB {
		public void onStateChanged(String clickType);
	}
}
