/*
 * Sends a request typed to MMResponse and reports success to the presenter's onQuitSuccess for the
 * entry. When the request finishes, it closes the activity's progress dialog if that dialog is
 * still showing.
 */
package cn.albevex.post.postslist;

import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.http.response.MMResponse;

import com.android.volley.VolleyError;

class CircleSubscribeRequest extends ResponseRequest<MMResponse> {
    final RefreshableStrategy presenter;
    final PostsListEntry entry;

    CircleSubscribeRequest(RefreshableStrategy presenter, String url, Class<MMResponse> clazz, PostsListEntry entry) {
        super(url, clazz);
        this.presenter = presenter;
        this.entry = entry;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        if (presenter.activity.listHelper.isShowing()) {
            presenter.activity.listHelper.dismiss();
        }
    }

    @Override
    protected void onSuccess(MMResponse mマresponse) {
        super.onSuccess(mマresponse);
        presenter.onQuitSuccess(entry);
    }

    @Override
    protected void showError(VolleyError volleyError) {
        // Both error overrides only call their super methods, so failures get the base request's
        // handling and the presenter is not told. The progress dialog is still closed in onFinish.
        super.showError(volleyError);
    }

    @Override
    protected void onError(ErrorMsg errorMsg, MMResponse mMResponse) {
        super.onError(errorMsg, mMResponse);
    }
}
