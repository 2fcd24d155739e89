/*
 * Sends a parameterised request typed to CircleBeanResponse. On success it passes the response and
 * the entry to the presenter's onJoinSuccess. When the request finishes, it closes the activity's
 * progress dialog if that dialog is still showing.
 */
package cn.albevex.post.postslist;

import cn.albevex.http.base.ResponseRequest;
import cn.albevex.response.CircleBeanResponse;

import java.util.Map;

class CircleBeanRequest extends ResponseRequest<CircleBeanResponse> {
    final RefreshableStrategy presenter;
    final PostsListEntry entry;

    CircleBeanRequest(RefreshableStrategy presenter, String url, Map<String, String> params, Class<CircleBeanResponse> clazz, PostsListEntry entry) {
        super(url, params, clazz);
        this.presenter = presenter;
        this.entry = entry;
    }

    @Override
    protected void onFinish() {
        // super.onFinish runs before the dialog is dismissed, which is the reverse of the order in
        // JoinCircleRequest.
        super.onFinish();
        if (presenter.activity.listHelper.isShowing()) {
            presenter.activity.listHelper.dismiss();
        }
    }

    @Override
    protected void onSuccess(CircleBeanResponse circleBeanResponse) {
        super.onSuccess(circleBeanResponse);
        presenter.onJoinSuccess(circleBeanResponse, entry);
    }
}
