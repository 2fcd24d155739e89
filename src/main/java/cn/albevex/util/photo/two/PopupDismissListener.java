/*
 * Resets the catalog arrow to the up icon whenever the catalog popup is dismissed, whatever closed
 * it.
 */
package cn.albevex.util.photo.two;

import android.widget.PopupWindow;

import cn.albevex.activity.R;

final class PopupDismissListener implements PopupWindow.OnDismissListener{
    final SelectImagesActivity activity;

    PopupDismissListener(SelectImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.arrowView.setImageResource(R.drawable.uparrow);
    }
}
