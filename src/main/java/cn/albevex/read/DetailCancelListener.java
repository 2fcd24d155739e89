/*
 * Cancels the stored PtJsonRequest when the dialog it listens to, such as the detail page's
 * loading dialog, is cancelled by the user.
 */
package cn.albevex.read;

import android.content.DialogInterface;

import cn.albevex.http.PtJsonRequest;

class DetailCancelListener implements DialogInterface.OnCancelListener {

    final ReadDetailActivity activity;
    final PtJsonRequest request;

    DetailCancelListener(ReadDetailActivity activity, PtJsonRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
