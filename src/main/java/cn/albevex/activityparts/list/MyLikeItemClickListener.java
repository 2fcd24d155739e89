/*
 * Opens ActivityDetail for a tapped row of MyActivityListFragment2, passing the item's id, title,
 * city id and status as extras. The statistics event is logged before the header check, so header
 * taps are counted too.
 */
package cn.albevex.activityparts.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.activityparts.activity.ActivityDetail;
import cn.albevex.bean.ActivityItem;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.StatisticsUtil;

class MyLikeItemClickListener implements AdapterView.OnItemClickListener {
	final MyActivityListFragment2 fragment;

	MyLikeItemClickListener(MyActivityListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StatisticsUtil.onEvent(fragment.getActivity(), "myLikeToDetail");
		// Positions below the header count belong to header views and have no matching item.
		if (position < ((ListView) fragment.listView.getRefreshableView()).getHeaderViewsCount()) {
			return;
		}
		// List positions count headers first; for example, with one header, position 3 maps to
		// activities index 2.
		final ActivityItem item = fragment.activities.get(position - ((ListView) fragment.listView.getRefreshableView()).getHeaderViewsCount());
		Intent intent = new Intent(fragment.getActivity(), ActivityDetail.class);
		intent.putExtra("activity_id", item.getActivity_id());
		intent.putExtra("title", item.getTitle());
		intent.putExtra("cityID", item.getCity_id());
		intent.putExtra("status", item.getStatus());

		ActivityRouter.getInstance().startActivity(fragment.getActivity(), intent);
	}
}
