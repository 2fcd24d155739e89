/*
 * Ends a talk publish request by dismissing the writing screen's loading dialog and, on success,
 * handing the raw reply body to the activity.
 */
package cn.albevex.friends.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/**
 * The talk was published.
 */
class PublishTalkCallback extends HttpCallback<String> {
    final PublishTalkActivity activity;

    PublishTalkCallback(PublishTalkActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        // The dialog is dismissed here, apart from the success path below.
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onPtSucc(String url, String body) {
        // The body is passed on unparsed; PublishTalkActivity decides what to do with it.
        activity.onPublishSuccess(body);
    }
}
