/*
 * Opens ActivityDetail for a tapped row of MyActivityListFragment, carrying the item's id, title,
 * status and city id, after logging a statistics event.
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

class MyRelItemClickListener implements AdapterView.OnItemClickListener {
	final MyActivityListFragment fragment;

	MyRelItemClickListener(MyActivityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final int headerViewsCount = ((ListView) fragment.listView.getRefreshableView()).getHeaderViewsCount();
		// The header count is subtracted to turn a list position into an item index; for example,
		// one header and position 1 give index 0.
		final ActivityItem item = fragment.activities.get(position - headerViewsCount);
		StatisticsUtil.onEvent(fragment.getActivity(), "myRelToDetail");
		Intent intent = new Intent(fragment.getActivity(), ActivityDetail.class);
		intent.putExtra("activity_id", item.getActivity_id());
		intent.putExtra("title", item.getTitle());
		intent.putExtra("status", item.getStatus());
		intent.putExtra("cityID", item.getCity_id());
		ActivityRouter.getInstance().startActivity(fragment.getActivity(), intent);
	}
}
