/*
 * Takes the answer to quitting a same-age circle. When the call completes, the list's loading
 * dialog is closed if it still shows; on success the quit row's index goes to
 * CircleListActivity.onQuitSuccess.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/**
 * The answer of quitting a same-age circle from the circle list.
 */
class CircleQuitCallback extends HttpCallback<String> {
    final CircleListActivity activity;
    /**
     * The row index given by the list; it goes back as it came.
     */
    final int which;

    CircleQuitCallback(CircleListActivity activity, Context context, int which) {
        super(context);
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onNetworkComplete() {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPtSucc(String url, String data) {
        activity.onQuitSuccess(which);
    }
}
