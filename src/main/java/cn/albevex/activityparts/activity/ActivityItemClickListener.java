/*
 * Opens ActivityDetail for a tapped row of ActivityLists. The item's id, title, status and city id
 * go along in the extras.
 */
package cn.albevex.activityparts.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.bean.ActivityListItem;
import cn.albevex.util.ActivityRouter;

/**
 * Opens the tapped activity. Header rows (the pull header and the banner) have no item.
 */
class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityLists activity;

    ActivityItemClickListener(ActivityLists activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions also count the header rows, so their number is subtracted to index
        // activityItems. With two headers, position 2 is the item at index 0.
        int index = position - ((ListView) activity.listView.getRefreshableView()).getHeaderViewsCount();
        // A tap on a header gives a negative index and is ignored.
        if (index < 0) {
            return;
        }
        ActivityListItem item = activity.activityItems.get(index);
        Intent intent = new Intent(activity, ActivityDetail.class);
        intent.putExtra("activity_id", item.getActivity_id());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("status", item.getStatus());
        intent.putExtra("cityID", item.getCity_id());
        ActivityRouter.getInstance().startActivity(activity, intent);
    }
}
