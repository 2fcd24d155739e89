/*
 * When the loading dialog shown by ReadCollectionFragment is cancelled, this cancels the pending
 * request that the fragment attached to it.
 */
package cn.albevex.read;

import android.content.DialogInterface;

import cn.albevex.http.base.ResponseRequest;

class CancelCollectListener implements DialogInterface.OnCancelListener {
    final ReadCollectionFragment fragment;
    final ResponseRequest request;

    CancelCollectListener(ReadCollectionFragment fragment, ResponseRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
