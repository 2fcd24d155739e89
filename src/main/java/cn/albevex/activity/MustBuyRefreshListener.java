package cn.albevex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MustBuyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MyMustBuy mustBuy;
	MustBuyRefreshListener(MyMustBuy mustBuy) {
		this.mustBuy=mustBuy;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only this path resets page to 1; pull-up requests with whatever page is current.
		mustBuy.page = 1;
		mustBuy.requestList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mustBuy.requestList();
	}
}
