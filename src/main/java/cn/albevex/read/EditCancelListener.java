/*
 * Cancels the stored request, such as the save of edited subscriptions in ReadEditActivity, when
 * the user cancels the progress dialog it listens to.
 */
package cn.albevex.read;

import android.content.DialogInterface;

import cn.albevex.http.base.ResponseRequest;

/**
 * 取消保存关注专题
 *
 */
class EditCancelListener implements DialogInterface.OnCancelListener {

    final ReadEditActivity activity;
    final ResponseRequest request;

    EditCancelListener(ReadEditActivity activity, ResponseRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
