/*
 * Ties a dialog's cancel event to a network request: when the user cancels the dialog, for
 * instance with the back key, the stored request is cancelled.
 */
package cn.albevex.read;

import android.content.DialogInterface;

import cn.albevex.http.base.ResponseRequest;

class AddCollectionCancelListener implements DialogInterface.OnCancelListener {
    final ReadDetailActivity activity;
    final ResponseRequest request;

    AddCollectionCancelListener(ReadDetailActivity activity, ResponseRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
