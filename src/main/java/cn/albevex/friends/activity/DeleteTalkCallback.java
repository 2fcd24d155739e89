package cn.albevex.friends.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/**
 * The talk was deleted: the screen closes and tells the list it came from.
 */
class DeleteTalkCallback extends HttpCallback<String> {
    final TalkDetailActivity activity;

    DeleteTalkCallback(TalkDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onPtSucc(String url, String data) {
        TalkDetailActivity.onTalkDeleted(activity, data);
    }
}
