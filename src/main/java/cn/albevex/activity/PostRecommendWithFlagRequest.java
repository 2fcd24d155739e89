/*
 * Same handling as PostRecommendRequest, but passes a withFlag value to the ResponseRequest
 * constructor; success goes to handleResult and finishing dismisses a still-showing loading
 * dialog.
 */
package cn.albevex.activity;

import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.MMResponse;

class PostRecommendWithFlagRequest extends ResponseRequest<MMResponse>{

	final PostRecommendActivity recommendActivity;

	PostRecommendWithFlagRequest(final PostRecommendActivity recommendActivity, boolean withFlag, String url,
			Class<MMResponse> clazz) {
		// withFlag is only forwarded to the base class; it is not kept here.
		super(withFlag, url, clazz);
		this.recommendActivity = recommendActivity;
	};

	@Override
    protected void onFinish() {
		super.onFinish();
		if(recommendActivity.loadingDialog.isShowing()){
			recommendActivity.loadingDialog.dismiss();
		}
    }

    @Override
    protected void onSuccess(MMResponse response) {
		super.onSuccess(response);
		recommendActivity.handleResult(response);
    }
}
