package cn.albevex.activityparts.activity;

import android.widget.PopupWindow;

import cn.albevex.util.AnimUtil;

/**
 * Turns the arrow back when the category popup closes.
 */
class CityPopupDismissListener implements PopupWindow.OnDismissListener {
    final ActivityLists activity;

    CityPopupDismissListener(ActivityLists activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        AnimUtil.rotate(activity.arrowImage, -180.0F, 0.0F);
    }
}
