/*
 * Receives the outcome of one members request for SignUpMembersFragmentB. A parsed success goes to
 * the fragment's onMembersLoaded before the base success handling. A transport failure passes
 * state code 1 to showState, and a server-reported error passes code 2. When the exchange
 * completes, the loading body is hidden, the list is shown and both pull indicators are stopped.
 */
package cn.albevex.activityparts.list;

import android.content.Context;
import android.view.View;

import cn.albevex.activityparts.bean.SignUpMgrMembers;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

class AltMembersRequestCallback extends HttpCallback<List<SignUpMgrMembers>> {
	final SignUpMembersFragmentB fragment;

	AltMembersRequestCallback(SignUpMembersFragmentB fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPtSucc(String msg, List result) {
		// The base class hands over a raw List; it is cast to the member type here, and no element
		// is checked.
		onMembersParsed(msg, (List<SignUpMgrMembers>) result);
	}

	protected void onMembersParsed(String msg, List<SignUpMgrMembers> result) {
		// The fragment updates its list before super.onPtSucc runs.
		fragment.onMembersLoaded(result);
		super.onPtSucc(msg, result);
	}

	@Override
	protected void onFail(int statusCode, String errMsg) {
		fragment.showState(1);
	}

	@Override
	protected void onPtError(String msg, Result.ErrorMsg error) {
		fragment.showState(2);
	}

	@Override
	public void onNetworkComplete() {
		fragment.bodyView.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);
		// Stops whichever pull indicator started the request.
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		super.onNetworkComplete();
	}
}
