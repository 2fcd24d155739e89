/*
 * Runs the recommendation request and, once it ends, dismisses the loading dialog; on success it
 * shows a toast and closes RecommendActivity.
 */
package cn.albevex.friends.activity;

import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.MMResponse;
import cn.albevex.util.ToastUtil;

/**
 * The recommendation was taken: the user is told and the screen closes.
 */
class RecommendRequest extends ResponseRequest<MMResponse> {
    final RecommendActivity activity;

    /**
     * post, url and responseClass go straight to ResponseRequest; only the activity is kept here.
     */
    RecommendRequest(RecommendActivity activity, boolean post, String url, Class<MMResponse> responseClass) {
        super(post, url, responseClass);
        this.activity = activity;
    }

    @Override
    protected void onFinish() {
        // The dialog is dismissed here, apart from the success handling.
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onSuccess(MMResponse response) {
        ToastUtil.show(activity, "推荐成功");
        // The screen closes only after a successful answer.
        activity.finish();
    }
}
