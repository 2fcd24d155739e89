/*
 * Request whose success is passed to handleResult on the recommend activity; on finish the loading
 * dialog is dismissed only if it is still showing.
 */
package cn.albevex.activity;

import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.MMResponse;

class PostRecommendRequest extends ResponseRequest<MMResponse>{

	final PostRecommendActivity recommendActivity;

	PostRecommendRequest(final PostRecommendActivity recommendActivity, String url,
			Class<MMResponse> clazz) {
		super(url, clazz);
		this.recommendActivity = recommendActivity;
	};

	@Override
    protected void onFinish() {
		super.onFinish();
		// The isShowing check skips a dialog that has already been closed.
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
