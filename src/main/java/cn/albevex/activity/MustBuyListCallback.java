/*
 * Feeds a loaded must-buy list into the activity and drives its views through the request: success
 * hands the list to onListLoaded, completion hides the loading body if shown and reveals the list
 * with its refresh ended, and the two failure paths set the empty state.
 */
package cn.albevex.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.bean.MustBuyListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

class MustBuyListCallback extends HttpCallback<List<MustBuyListBean>> {
	final MyMustBuy mustBuy;

	MustBuyListCallback(MyMustBuy mustBuy, Context context) {
		super(context);
		this.mustBuy = mustBuy;
	}

	@Override
	protected void onPtSucc(String tag, List<MustBuyListBean> response) {
		onListLoaded(tag, response);
	}

	/**
	 * The list reaches the activity before the base class handles success.
	 */
	protected void onListLoaded(String tag, List<MustBuyListBean> response) {
		mustBuy.onListLoaded(response);
		super.onPtSucc(tag, response);
	}

	@Override
	public void onNetworkComplete() {
		if (mustBuy.dialogBody.getVisibility() == View.VISIBLE) {
			mustBuy.dialogBody.setVisibility(View.GONE);
		}
		mustBuy.listView.onRefreshComplete();
		mustBuy.listView.setVisibility(View.VISIBLE);
		super.onNetworkComplete();
	}

	@Override
	protected void onFail(int errorCode, String error) {
		// State 1 is used for a failed request and 2 for an error reply; the subject callback uses
		// the same pair.
		mustBuy.updateEmptyState(1);
	}

	@Override
	protected void onPtError(String tag, Result.ErrorMsg errorMsg) {
		mustBuy.updateEmptyState(2);
	}
}
