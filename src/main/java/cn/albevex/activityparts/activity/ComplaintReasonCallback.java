/*
 * Hands the raw body of the complaint-reasons request to ComplaintActivity.onReasonsLoaded. When
 * the request ends, it hides the loading body.
 */
package cn.albevex.activityparts.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

/** The complaint reasons (the whole body); failures show the error state. */
class ComplaintReasonCallback extends HttpCallback<String> {
    final ComplaintActivity activity;

    ComplaintReasonCallback(ComplaintActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        activity.dialogBody.setVisibility(View.GONE);
    }

    @Override
    protected void onPtSucc(String url, String body) {
        activity.onReasonsLoaded(body);
    }

    /**
     * onFail passes state 1 and onPtError passes state 2 to showStatus, which keeps the two kinds
     * of failure apart.
     */
    @Override
    protected void onFail(int code, String msg) {
        activity.showStatus(1);
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
        activity.showStatus(2);
    }
}
