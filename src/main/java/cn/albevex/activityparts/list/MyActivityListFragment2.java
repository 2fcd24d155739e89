/*
 * Shows a paged list of activity items fetched with the user's account code, 20 per page, in a
 * pull-to-refresh list. The MyLike* listener classes drive reloads and taps. MyLikeRequestCallback
 * hands each parsed page to onActivitiesLoaded, which replaces the list on page 1, appends on
 * later pages, and advances page after each non-empty batch. An empty page turns off pulling from
 * the end until a non-empty one arrives. Failures go through showState, which inflates the error
 * stub lazily and only while nothing is listed.
 */
package cn.albevex.activityparts.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.adapter.MyActivityAdapter;
import cn.albevex.activityparts.utils.PassportUtil;
import cn.albevex.bean.ActivityItem;
import cn.albevex.fragment.BaseSearchFragment;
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

public class MyActivityListFragment2 extends BaseSearchFragment {
	PullToRefreshListView listView;
	List<ActivityItem> activities;
	LinearLayout bodyView;
	ViewStub errorStub;
	RelativeLayout emptyLayout;
	TextView emptyText;
	Button writeButton;
	View contentView2;
	/**
	 * Next page to request. While it is 1, the result replaces the list.
	 */
	int page = 1;
	/**
	 * Created in initAdapter over the activities list, so adding to activities and notifying is
	 * enough to redraw.
	 */
	private MyActivityAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container without attaching; the fragment framework attaches the
		// returned view.
		final View contentView = inflater.inflate(R.layout.my_activity_list, container, false);
		contentView2 = contentView.findViewById(R.id.my_activity_list);
		listView = (PullToRefreshListView) contentView.findViewById(R.id.listView);
		errorStub = (ViewStub) contentView.findViewById(R.id.vs_error);
		// Clears the inherited contentView field; showState reuses it to hold the error view and
		// inflates the stub only while it is null.
		this.contentView = null;
		emptyLayout = (RelativeLayout) contentView.findViewById(R.id.no_activity_data);
		bodyView = (LinearLayout) contentView.findViewById(R.id.dialogbody);
		emptyText = (TextView) contentView.findViewById(R.id.ac_content);
		writeButton = (Button) contentView.findViewById(R.id.btn_write_ac);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// bindListeners runs first because it creates dataHelper, which showState needs once the
		// request started by initAdapter reports a failure.
		bindListeners();
		initAdapter();
	}

	private void initAdapter() {
		activities = new ArrayList<ActivityItem>();
		loadActivities(true);
		adapter = new MyActivityAdapter<ActivityItem>(getActivity(), activities);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		writeButton.setOnClickListener(new MyLikeButtonClickListener(this));
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new MyLikeRefreshListener(this));
		listView.setOnLastItemVisibleListener(new MyLikeLastItemVisibleListener(this));
		listView.setOnItemClickListener(new MyLikeItemClickListener(this));
		dataHelper = new ListStateHelper(getActivity());
		dataHelper.setOnRetryListener(new MyLikeRetryListener(this));
	}

	/**
	 * Builds the request URL for the current page and queues it. showLoading(true) also reveals
	 * the loading body. Example: after two non-empty pages, page is 3, so the request asks for
	 * page 3 with perpage 20.
	 */
	public void loadActivities(boolean showLoading) {
		showLoading(showLoading);
		final Map<String, String> pairs = new HashMap<String, String>();
		pairs.put("code", PassportUtil.getCode(getActivity()));
		pairs.put("page", "" + page);
		pairs.put("perpage", "20");
		final String url = UrlBuilder.buildAppVerUrl(ApiUrls.MY_COLLECTED_ACTIVITIES, pairs);
		addRequest(new PtJsonRequest(url, ActivityItem.class, new MyLikeRequestCallback(this, getActivity())));
	}

	/**
	 * A non-empty batch clears the list first only on page 1, appends, advances page and hides the
	 * empty views. An empty batch clears the list on page 1, or shows a toast on later pages, and
	 * leaves page unchanged. Example: page 2 returns nothing, so a toast appears, page stays 2,
	 * and pulling from the end is disabled.
	 */
	public void onActivitiesLoaded(List<ActivityItem> result) {
		if (StringUtil.isNotEmpty(result)) {
			if (page == 1) {
				activities.clear();
			}
			// Re-enables pulling from both ends, which an earlier empty page may have limited to
			// the start.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			activities.addAll(result);
			adapter.notifyDataSetChanged();
			page++;
			emptyLayout.setVisibility(View.GONE);
			writeButton.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		} else {
			if (page != 1)
				ToastUtil.show(R.string.no_more_page);
			else
				activities.clear();
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		// Runs after both branches; it shows the empty views only when the list ended up empty,
		// and it never hides them.
		updateEmptyView();
	}

	/**
	 * The list is made visible every time, and the loading body only when asked; the request
	 * callback is left to hide the body.
	 */
	private void showLoading(boolean loading) {
		listView.setVisibility(View.VISIBLE);
		if (loading) {
			bodyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Failure state codes go to dataHelper only while no activities are listed; with items
	 * present, the error view is hidden instead. PassportUtil.checkLogin is called either way.
	 */
	void showState(int state) {
		if (!StringUtil.isNotEmpty(activities)) {
			if (errorStub != null && contentView == null) {
				contentView = errorStub.inflate();
			}
			if (contentView != null) {
				dataHelper.showState(listView, bodyView, contentView, state);
			}
		} else {
			if (contentView != null)
				contentView.setVisibility(View.GONE);
		}
		PassportUtil.checkLogin(getActivity());
	}

	/**
	 * Sets the empty texts each time the list is found empty. Hiding these views is left to
	 * onActivitiesLoaded's non-empty branch.
	 */
	private void updateEmptyView() {
		if (activities == null || activities.size() == 0) {
			adapter.notifyDataSetChanged();
			emptyText.setText(getString(R.string.no_collect_activity));
			writeButton.setText(getString(R.string.find_activity));
			emptyLayout.setVisibility(View.VISIBLE);
			writeButton.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}
}
