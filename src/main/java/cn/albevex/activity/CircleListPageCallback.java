/*
 * Handles the reply to a join or leave request for the group at the given index in
 * CircleListActivity. Success is passed on with that index, and the loading dialog is dismissed
 * when the request finishes.
 */
package cn.albevex.activity;

import cn.albevex.http.base.ResponseRequest;
import cn.albevex.response.CircleBeanResponse;

class CircleListPageCallback extends ResponseRequest<CircleBeanResponse> {
    final CircleListActivity activity;
    final int index;

    CircleListPageCallback(CircleListActivity activity, boolean cache, String hostUrl, Class clazz, int index) {
        super(cache, hostUrl, clazz);
        this.activity = activity;
        this.index = index;
    }

    @Override
    protected void onSuccess(CircleBeanResponse cbResponse)
    {
        // The base handling runs before the activity updates its list.
        super.onSuccess(cbResponse);
        activity.onJoinResponse(cbResponse, index);
    }

    @Override
    protected void onFinish()
    {
        super.onFinish();
        // The dialog is dismissed only if it is still showing, so an already-closed dialog is left
        // as it is.
        if(activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
    }
}
