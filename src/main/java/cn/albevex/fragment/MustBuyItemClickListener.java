/*
 * Opens the goods entry behind a tapped MustBuyFragment row through GoodsOpener.
 */
package cn.albevex.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.bean.MustBuyListBean;
import cn.albevex.util.GoodsOpener;

/**
 * Item点击监听器
 */
class MustBuyItemClickListener implements AdapterView.OnItemClickListener {
    final MustBuyFragment fragment;
    MustBuyItemClickListener (MustBuyFragment mustbuy){
        fragment=mustbuy;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        //计算点击项在数据中的位置
        int j = i - ((ListView)fragment.listView.getRefreshableView()).getHeaderViewsCount();
        // The tapped position minus the header rows gives the mustBuyList index; with one header,
        // position 3 opens row 2.
        MustBuyListBean goodsinfo = (MustBuyListBean)fragment.mustBuyList.get(j);
        GoodsOpener.open(fragment.getActivity(), goodsinfo, -1);
    }
}
