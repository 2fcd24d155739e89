/*
 * Fetches the full circle post list for an entry and routes each outcome to the
 * RefreshableStrategy presenter: a parsed response goes to onCirclePostsLoaded, a network failure
 * to onRequestFailed, a server-reported error to onRequestError, and completion to
 * onRequestFinished. Each override calls its super method first, so the base request's own
 * handling runs before the presenter reacts.
 */
package cn.albevex.post.postslist;

import cn.albevex.bean.CirclePostListAllResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;

import com.android.volley.VolleyError;

class CirclePostListAllRequest extends ResponseRequest<CirclePostListAllResponse> {
    final RefreshableStrategy presenter;
    final PostsListEntry entry;

    CirclePostListAllRequest(RefreshableStrategy presenter, String url, Class<CirclePostListAllResponse> clazz, PostsListEntry entry) {
        super(url, clazz);
        this.presenter = presenter;
        this.entry = entry;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        presenter.onRequestFinished();
    }

    @Override
    protected void onSuccess(CirclePostListAllResponse circlePostListAllResponse) {
        super.onSuccess(circlePostListAllResponse);
        presenter.onCirclePostsLoaded(circlePostListAllResponse, entry);
    }

    @Override
    protected void showError(VolleyError volleyError) {
        super.showError(volleyError);
        // showError covers the VolleyError path. onError below covers a response the server marked
        // as failed, and only there does the presenter receive the ErrorMsg.
        presenter.onRequestFailed(entry);
    }

    @Override
    protected void onError(ErrorMsg errorMsg, CirclePostListAllResponse circlePostListAllResponse) {
        super.onError(errorMsg, circlePostListAllResponse);
        presenter.onRequestError(errorMsg, entry);
    }
}
