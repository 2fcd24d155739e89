/*
 * Completes MineFragment's user-info request. The data field of a parsed response goes to
 * onUserInfoReceived, and when the request finishes, the list's refresh indicator is stopped.
 */
package cn.albevex.fragment;

import cn.albevex.bean.UserIndexInfoResponse;
import cn.albevex.http.base.ResponseRequest;

class UserInfoCallback extends ResponseRequest<UserIndexInfoResponse> {

    final MineFragment fragment;

    UserInfoCallback(MineFragment mineFragment, String url, Class responseClass) {
        super(url, responseClass);
        fragment = mineFragment;
    }

    @Override
    protected void onSuccess(UserIndexInfoResponse result) {
        super.onSuccess(result);
        // onUserInfoReceived ignores a null data field.
        fragment.onUserInfoReceived(result.data);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        fragment.listView.stopRefresh();
    }
}
