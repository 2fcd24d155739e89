/*
 * Bridges a follow-list HTTP request to FollowerFragment. When the request finishes, it hides the
 * loading view and ends the pull-to-refresh. A transport failure shows list state 1, a server
 * error message shows state 3, and a success hands the parsed response to onDataLoaded.
 */
package cn.albevex.fragment;

import android.view.View;

import cn.albevex.bean.AttentionListBeanResponse;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;

import com.android.volley.VolleyError;

class AttentionListCallback extends ResponseRequest<AttentionListBeanResponse> {
    final FollowerFragment fragment;

    AttentionListCallback(FollowerFragment followerFragment, String url, Class responseClass) {
        super(url, responseClass);
        fragment = followerFragment;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        fragment.loadingView.setVisibility(View.GONE);
        fragment.listView.onRefreshComplete();
    }

    @Override
    protected void showError(VolleyError error) {
        // Does not call super, so the base handling of the VolleyError is replaced rather than
        // extended.
        FollowerFragment.showListState(fragment, 1);
    }

    @Override
    protected void onError(ErrorMsg msg, AttentionListBeanResponse result) {
        super.onError(msg, result);
        FollowerFragment.showListState(fragment, 3);
    }

    @Override
    protected void onSuccess(AttentionListBeanResponse result) {
        super.onSuccess(result);
        fragment.onDataLoaded(result);
    }
}
