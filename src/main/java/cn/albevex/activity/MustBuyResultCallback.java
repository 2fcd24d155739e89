/*
 * Retry action for the must-buy error view: hides the error stub, shows the loading body again and
 * re-requests the list.
 */
package cn.albevex.activity;

import android.view.View;

import cn.albevex.util.ListStateHelper;

class MustBuyResultCallback implements ListStateHelper.OnRetryListener {
	final MyMustBuy mustBuy;
	MustBuyResultCallback(MyMustBuy mustBuy) {
		this.mustBuy=mustBuy;
	}
	@Override
	public void Result() {
		mustBuy.errorStub.setVisibility(View.GONE);
		mustBuy.dialogBody.setVisibility(View.VISIBLE);
		mustBuy.requestList();
	}
}
