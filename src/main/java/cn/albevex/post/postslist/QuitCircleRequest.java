/*
 * Sends the quit operation built by PostsListPresenter.quitCircle and reports success to
 * onQuitSuccess with the entry. Errors get only the base request's handling.
 */
package cn.albevex.post.postslist;

import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.MMResponse;

import java.util.Map;

class QuitCircleRequest extends ResponseRequest<MMResponse> {
    final PostsListEntry entry;
    final PostsListPresenter presenter;

    QuitCircleRequest(PostsListPresenter presenter, String url, Map<String, String> params, Class<MMResponse> clazz, PostsListEntry entry) {
        super(url, params, clazz);
        this.presenter = presenter;
        this.entry = entry;
    }

    @Override
    protected void onFinish() {
        // Dismisses the canceling dialog that quitCircle showed, before the base finish handling
        // runs.
        if (presenter.activity.listHelper.isShowing()) {
            presenter.activity.listHelper.dismiss();
        }
        super.onFinish();
    }

    @Override
    protected void onSuccess(MMResponse mマresponse) {
        super.onSuccess(mマresponse);
        presenter.onQuitSuccess(entry);
    }
}
