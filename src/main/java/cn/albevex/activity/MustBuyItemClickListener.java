/*
 * Opens the goods page for a tapped row of the must-buy list, passing the row's bean and 10001 to
 * GoodsOpener.
 */
package cn.albevex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.bean.MustBuyListBean;
import cn.albevex.util.GoodsOpener;

class MustBuyItemClickListener implements AdapterView.OnItemClickListener {
	final MyMustBuy mustBuy;

	MustBuyItemClickListener(MyMustBuy mustBuy) {
		this.mustBuy = mustBuy;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1,
			int position, long arg3) {
		// 因为此listview有头部，所以返回的position要减去头部数量
		int location = position
				- ((ListView) mustBuy.listView.getRefreshableView()).getHeaderViewsCount();
		// Example: with one header view, adapter position 3 becomes items index 2.
		MustBuyListBean clickItem = (MustBuyListBean) mustBuy.items.get(location);

		GoodsOpener.open(mustBuy, clickItem, 10001);
	}
}
