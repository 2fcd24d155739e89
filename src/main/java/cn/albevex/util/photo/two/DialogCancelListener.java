/*
 * Leaves the picker when the loading dialog is cancelled, first cancelling the background load
 * task with interruption so it stops producing results.
 */
package cn.albevex.util.photo.two;

import android.content.DialogInterface;

import cn.albevex.util.Logger;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final SelectImagesActivity activity;

    DialogCancelListener(SelectImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.d("mama", "dialog被取消了！");
        if (activity.loadTask != null)
            activity.loadTask.cancel(true);
        activity.onBackPressed();
    }
}
