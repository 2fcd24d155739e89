/*
 * Fetches same-city posts and routes each outcome to the RefreshableStrategy presenter: success
 * goes to onSameCityPostsLoaded, a network failure to onRequestFailed, a server error to
 * onRequestError, and completion to onRequestFinished.
 */
package cn.albevex.post.postslist;

import cn.albevex.bean.SameCityPostsResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;

import com.android.volley.VolleyError;

class SameCityPostsRequest extends ResponseRequest<SameCityPostsResponse> {
    final RefreshableStrategy presenter;
    final PostsListEntry entry;

    SameCityPostsRequest(RefreshableStrategy presenter, String url, Class<SameCityPostsResponse> clazz, PostsListEntry entry) {
        super(url, clazz);
        this.presenter = presenter;
        this.entry = entry;
    }

    @Override
    protected void onFinish() {
        // Each override runs its super method first, so the presenter reacts after the base
        // request's handling.
        super.onFinish();
        presenter.onRequestFinished();
    }

    @Override
    protected void onSuccess(SameCityPostsResponse sameCityPostsResponse) {
        super.onSuccess(sameCityPostsResponse);
        // The success handler receives only the response; the entry is passed on the failure and
        // error paths.
        presenter.onSameCityPostsLoaded(sameCityPostsResponse);
    }

    @Override
    protected void showError(VolleyError volleyError) {
        super.showError(volleyError);
        presenter.onRequestFailed(entry);
    }

    @Override
    protected void onError(ErrorMsg errorMsg, SameCityPostsResponse sameCityPostsResponse) {
        super.onError(errorMsg, sameCityPostsResponse);
        presenter.onRequestError(errorMsg, entry);
    }
}
