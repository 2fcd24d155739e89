/*
 * Fills ReadEditActivity's subscription lists from the server response. Subscribed topics go into
 * both originalList and mineList, and not-subscribed ones go into recommendedList. Both list views
 * are then refreshed and the edit button is enabled.
 */
package cn.albevex.read;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.read.bean.ReadEditItem;

import java.util.List;

/**
 * 列表数据回调处理
 *
 */
class EditListCallback extends HttpCallback {

    final ReadEditActivity activity;

    EditListCallback(ReadEditActivity activity, Context context) {
        super(context);

        this.activity = activity;
    }

    @Override
    protected void onPtSucc(String response, Object result) {
        handleItems(response, (ReadEditItem) result);
    }

    protected void handleItems(String response, ReadEditItem item) {
        super.onPtSucc(response, item);

        if (item != null) {
            // These two are emptied first so a repeated load replaces their contents instead of
            // appending to them.
            activity.mineList.clear();
            activity.recommendedList.clear();

            List<ReadEditItem.Subscription> subscriptions = item.getSubscribe();
            List<ReadEditItem.Subscription> recommended = item.getNotsubscribe();

            if (subscriptions != null) {

                activity.originalList.addAll(subscriptions);

                activity.mineList.addAll(subscriptions);
            }

            if (recommended != null) {
                activity.recommendedList.addAll(recommended);
            }

            activity.refreshMine();
            activity.refreshRecommended();

            // Editing only becomes possible once a non-null result has arrived.
            activity.editButton.setEnabled(true);
        }
    }
}
