/*
 * Loads a must-buy subject: on success it fills the top title, shows or hides the introduction
 * header, and passes the subject's buy list into the same onListLoaded path the list callback
 * uses. Completion and failure handling match MustBuyListCallback.
 */
package cn.albevex.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.albevex.bean.MustBuySubjectListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

class MustBuySubjectCallback extends HttpCallback<MustBuySubjectListBean> {
	final MyMustBuy mustBuy;

	MustBuySubjectCallback(MyMustBuy mustBuy, Context context) {
		super(context);
		this.mustBuy = mustBuy;
	}

	@Override
	protected void onPtSucc(String tag, MustBuySubjectListBean response) {
		onSubjectLoaded(tag, response);
	}

	protected void onSubjectLoaded(String tag, MustBuySubjectListBean response) {
		// A null response skips both the view updates and the base onPtSucc call.
		if (response != null) {
			mustBuy.topText.setText(response.getTitle());
			// A null or empty introduction hides the header view instead of showing a blank one.
			if (!TextUtils.isEmpty(response.getIntroduce())) {
				mustBuy.headerView.setVisibility(View.VISIBLE);
				mustBuy.introText.setText(response.getIntroduce());
			} else {
				mustBuy.headerView.setVisibility(View.GONE);
			}
			mustBuy.onListLoaded(response.getBuy_list());
			super.onPtSucc(tag, response);
		}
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
		mustBuy.updateEmptyState(1);
	}

	@Override
	protected void onPtError(String tag, Result.ErrorMsg errorMsg) {
		mustBuy.updateEmptyState(2);
	}
}
