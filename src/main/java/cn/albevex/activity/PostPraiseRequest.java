/*
 * Request for the praise list bound to PostPraiseList: success hands the response to
 * onPraiseLoaded, either kind of error sets empty state 2, and finishing clears the loading flag,
 * hides the body layout and shows the list with its refresh ended.
 */
package cn.albevex.activity;

import android.view.View;

import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.response.PraisePostResponse;

import com.android.volley.VolleyError;

class PostPraiseRequest extends ResponseRequest<PraisePostResponse> {

	final PostPraiseList postPraiseList;

	PostPraiseRequest(final PostPraiseList postPraiseList, String url,
			Class<PraisePostResponse> clazz) {
		super(url, clazz);
		this.postPraiseList = postPraiseList;
	}

	@Override
	protected void onSuccess(PraisePostResponse response) {
		super.onSuccess(response);
		postPraiseList.onPraiseLoaded(response);
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		// Clearing loading here lets the refresh and load-more listeners start the next request.
		postPraiseList.loading = false;
		postPraiseList.bodyLayout.setVisibility(View.GONE);
		postPraiseList.listView.setVisibility(View.VISIBLE);
		postPraiseList.listView.onRefreshComplete();
	}

	@Override
	protected void onError(ErrorMsg errorMsg, PraisePostResponse mResponse) {
		postPraiseList.updateEmptyState(2);
	}

	@Override
	protected void showError(VolleyError error) {
		postPraiseList.updateEmptyState(2);
	}
}
