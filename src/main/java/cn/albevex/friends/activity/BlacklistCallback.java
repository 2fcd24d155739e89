/*
 * Ends the blacklist request from a talk's screen by dismissing its loading dialog and, on
 * success, handing the blacklisted user's id back to TalkDetailActivity.
 */
package cn.albevex.friends.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/**
 * A commenter was blacklisted: the talk reloads without their comments.
 */
class BlacklistCallback extends HttpCallback<String> {
    final TalkDetailActivity activity;
    final String toUid;

    BlacklistCallback(TalkDetailActivity activity, Context context, String toUid) {
        super(context);
        this.activity = activity;
        this.toUid = toUid;
    }

    @Override
    public void onNetworkComplete() {
        // The loading dialog is dismissed here, apart from the success handling below.
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onPtSucc(String url, String data) {
        // toUid is the id given when the request was made; the reply body itself is not used.
        TalkDetailActivity.onUserBlacklisted(activity, toUid, null);
    }
}
