/*
 * Routes the result of the sign-up member request back into SignUpMembersFragment. A parsed list
 * goes to onMembersLoaded, a failed request shows error state 1 and a server error shows state 12.
 * On completion the callback hides the loading overlay and ends both the header and the footer
 * refresh animations.
 */
package cn.albevex.activityparts.list;

import android.content.Context;
import android.view.View;

import cn.albevex.activityparts.bean.SignUpMembers;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

/** 
* @Description: 报名参与人请求回调接口
*/
class SignUpMembersCallback extends HttpCallback<List<SignUpMembers>> {
	final SignUpMembersFragment fragment;

	SignUpMembersCallback(SignUpMembersFragment signUpMembersFragment,
			Context actx) {
		super(actx);
		fragment = signUpMembersFragment;
	}

	@Override
	protected void onPtSucc(String uniqueDescription,
			List successT) {
		onMembersParsed(uniqueDescription, (List<SignUpMembers>) successT);
	}

	protected void onMembersParsed(String reponse, List<SignUpMembers> list) {
		fragment.onMembersLoaded(list);

		super.onPtSucc(reponse, list);
	}

	@Override
	protected void onFail(int code, String error) {
		fragment.showErrorState(1);
	}

	@Override
	protected void onPtError(String tag, Result.ErrorMsg error) {
		// On the first page the stale members are cleared first, so showErrorState finds the list
		// empty and actually shows the error.
		if (fragment.page == 1) {
			fragment.members.clear();
			fragment.adapter.notifyDataSetChanged();
		}

		fragment.showErrorState(12);
	}

	@Override
	public void onNetworkComplete() {
		fragment.dialogBody.setVisibility(View.GONE);
		fragment.refreshView.onHeaderRefreshComplete();
		fragment.refreshView.onFooterRefreshComplete();

		super.onNetworkComplete();
	}

}
