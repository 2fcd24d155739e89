/*
 * Routes the result of the managed sign-up request back into SignUpMgrMembersFragment. Parsed
 * lists go to onMembersLoaded, a failed request shows error state 1 and a server error shows state
 * 2. On completion the callback hides the overlay, shows the list, and stops both refresh and
 * load-more.
 */
package cn.albevex.activityparts.list;

import android.content.Context;
import android.view.View;

import cn.albevex.activityparts.bean.SignUpMgrMembers;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

/** 
* @Description: 请求回调接口
*/
class SignUpMgrMembersCallback extends HttpCallback<List<SignUpMgrMembers>> {
	final SignUpMgrMembersFragment fragment;

	SignUpMgrMembersCallback(SignUpMgrMembersFragment signUpMgrMembersFragment,Context actx) {
		super(actx);
		fragment = signUpMgrMembersFragment;
	}

	@Override
	protected void onPtSucc(String uniqueDescription,
                            List successT) {
		onDataParsed(uniqueDescription, (List<SignUpMgrMembers>) successT);
	}

	protected void onDataParsed(String reponse, List<SignUpMgrMembers> list) {
		fragment.onMembersLoaded(list);

		super.onPtSucc(reponse, list);
	}

	@Override
	protected void onFail(int code, String error) {
		fragment.showErrorState(1);
	}

	@Override
	protected void onPtError(String tag, Result.ErrorMsg error) {
		// A server error leaves members untouched, so rows already shown keep the error view
		// hidden.
		fragment.showErrorState(2);
	}

	@Override
	public void onNetworkComplete() {
		fragment.dialogBody.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);

		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();

		super.onNetworkComplete();
	}

}
