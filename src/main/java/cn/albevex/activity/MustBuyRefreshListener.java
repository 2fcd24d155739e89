package cn.albevex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MustBuyRefreshListener implements PullToRefreshBase.d<ListView> {
	final MyMustBuy mustBuy;
	MustBuyRefreshListener(MyMustBuy mustBuy) {
		this.mustBuy=mustBuy;
	}
	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		// Only this path resets page to 1; b requests with whatever page is current.
		mustBuy.page = 1;
		mustBuy.requestList();
	}

	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		mustBuy.requestList();
	}
}
