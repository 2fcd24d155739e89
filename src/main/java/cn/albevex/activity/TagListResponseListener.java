/*
 * Handles the must-buy tag request. A successful list goes to MustBuyActivity.onTagsLoaded, and a
 * network failure and a server error each show the error state with its own code. Once the request
 * completes, the body layout is hidden.
 */
package cn.albevex.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.bean.MustBuyTagListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

/** The must-buy tags: they become the pages; a failure falls back to the cached tags. */
class TagListResponseListener extends HttpCallback<List<MustBuyTagListBean>> {
	final MustBuyActivity mustBuy;

	TagListResponseListener(MustBuyActivity mustBuy, Context context) {
		super(context);
		this.mustBuy = mustBuy;
	}

	@Override
	public void onNetworkComplete() {
		mustBuy.bodyLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onPtSucc(String url, List<MustBuyTagListBean> tags) {
		mustBuy.onTagsLoaded(tags);
	}

	@Override
	protected void onFail(int code, String msg) {
		mustBuy.showErrorState(1);
	}

	@Override
	protected void onPtError(String url, Result.ErrorMsg errorMsg) {
		mustBuy.showErrorState(2);
	}
}
