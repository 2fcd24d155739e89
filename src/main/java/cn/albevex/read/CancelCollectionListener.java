/*
 * Registered on a loading dialog of ReadDetailActivity; cancelling that dialog cancels the request
 * passed in at construction, such as the remove-from-favorites call.
 */
package cn.albevex.read;

import android.content.DialogInterface;

import cn.albevex.http.base.ResponseRequest;

class CancelCollectionListener implements DialogInterface.OnCancelListener {
    final ReadDetailActivity activity;
    final ResponseRequest request;

    CancelCollectionListener(ReadDetailActivity activity, ResponseRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
