package cn.albevex.activityparts.list;

import android.view.View;

import cn.albevex.activity.R;
import cn.albevex.activityparts.utils.PassportUtil;
import cn.albevex.bean.ActivityItem;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My activities, second tab: the activities the user signed up for, 20 per page. It pages and
 * shows its states like the collected list; only the source and the empty prompt differ.
 */
public class SecondTabFragment extends MyActivityListFragment2 {

	@Override
	public void loadActivities(boolean showLoading) {
		listView.setVisibility(View.VISIBLE);
		if (showLoading) {
			bodyView.setVisibility(View.VISIBLE);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", PassportUtil.getCode(getActivity()));
		params.put("page", "" + page);
		params.put("perpage", "20");
		String url = UrlBuilder.buildAppVerUrl(ApiUrls.MY_JOINED_ACTIVITIES, params);
		addRequest(new PtJsonRequest(url, ActivityItem.class, new MyLikeRequestCallback(this, getActivity())));
	}

	@Override
	public void onActivitiesLoaded(List<ActivityItem> result) {
		super.onActivitiesLoaded(result);
		if (activities.isEmpty()) {
			emptyText.setText(getString(R.string.no_joined_activity));
		}
	}
}
