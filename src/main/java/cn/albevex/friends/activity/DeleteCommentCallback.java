/*
 * Ends a comment deletion by dismissing the talk screen's loading dialog and, on success, passing
 * the reply and the row index to TalkDetailActivity.
 */
package cn.albevex.friends.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/**
 * A comment was deleted: its row (at position) goes.
 */
class DeleteCommentCallback extends HttpCallback<String> {
    final TalkDetailActivity activity;
    /**
     * The row index as it stood when the delete was started; it is fixed at construction.
     */
    final int position;

    DeleteCommentCallback(TalkDetailActivity activity, Context context, int position) {
        super(context);
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onNetworkComplete() {
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onPtSucc(String url, String data) {
        // The server's reply body and the stored index are both passed on, so the activity can act
        // on that row.
        TalkDetailActivity.onCommentDeleted(activity, data, position);
    }
}
