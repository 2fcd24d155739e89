/*
 * Sends a comment through ResponseRequest and, once it ends, dismisses the talk screen's loading
 * dialog; a successful answer goes to TalkDetailActivity.
 */
package cn.albevex.friends.activity;

import cn.albevex.friends.bean.TalkCommentResponse;
import cn.albevex.http.base.ResponseRequest;

/**
 * Sends a comment on the talk; the stored comment joins the list.
 */
class SendCommentRequest extends ResponseRequest<TalkCommentResponse> {
    final TalkDetailActivity activity;

    /**
     * post, url and responseClass go straight to ResponseRequest; only the activity is kept.
     */
    SendCommentRequest(TalkDetailActivity activity, boolean post, String url, Class<TalkCommentResponse> responseClass) {
        super(post, url, responseClass);
        this.activity = activity;
    }

    @Override
    protected void onFinish() {
        // The dialog is dismissed here, apart from the success handling.
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onSuccess(TalkCommentResponse response) {
        // The parsed TalkCommentResponse is passed on whole to the static handler.
        TalkDetailActivity.onCommentSent(activity, response);
    }
}
