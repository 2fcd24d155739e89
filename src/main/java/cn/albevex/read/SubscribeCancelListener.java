/*
 * Listens to a dialog of ReadSubscriptionActivity and, when the user cancels that dialog, cancels
 * the request given at construction, such as the subscription update.
 */
package cn.albevex.read;

import android.content.DialogInterface;

import cn.albevex.http.base.ResponseRequest;

/**
 * 对话框取消时取消请求
 *
 */
class SubscribeCancelListener implements DialogInterface.OnCancelListener {

    final ReadSubscriptionActivity activity;
    final ResponseRequest request;

    SubscribeCancelListener(ReadSubscriptionActivity activity, ResponseRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
