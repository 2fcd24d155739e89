/*
 * Ends a complaint submission. The loading dialog closes when the request ends, and on success the
 * raw body goes to ComplaintActivity.onSubmitSuccess.
 */
package cn.albevex.activityparts.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/** The complaint was sent. */
class ComplaintSubmitCallback extends HttpCallback<String> {
    final ComplaintActivity activity;

    ComplaintSubmitCallback(ComplaintActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onPtSucc(String url, String body) {
        activity.onSubmitSuccess(body);
    }
}
