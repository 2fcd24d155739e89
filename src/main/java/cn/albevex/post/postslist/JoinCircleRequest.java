/*
 * Sends the join operation built by PostsListPresenter.joinCircle. On success it hands the
 * CircleBeanResponse and the entry to onJoinSuccess, which acts only when the response carries
 * data.
 */
package cn.albevex.post.postslist;

import cn.albevex.http.base.ResponseRequest;
import cn.albevex.response.CircleBeanResponse;

import java.util.Map;

class JoinCircleRequest extends ResponseRequest<CircleBeanResponse> {
    final PostsListEntry entry;

    final PostsListPresenter presenter;

    JoinCircleRequest(PostsListPresenter presenter, String url, Map<String, String> params, Class<CircleBeanResponse> clazz, PostsListEntry entry) {
        super(url, params, clazz);
        this.presenter = presenter;
        this.entry = entry;
    }

    @Override
    protected void onFinish() {
        // Dismisses the joining dialog that joinCircle opened, before the base finish handling
        // runs.
        if (presenter.activity.listHelper.isShowing()) {
            presenter.activity.listHelper.dismiss();
        }
        super.onFinish();
    }

    @Override
    protected void onSuccess(CircleBeanResponse circleBeanResponse) {
        super.onSuccess(circleBeanResponse);
        presenter.onJoinSuccess(circleBeanResponse, entry);
    }
}
