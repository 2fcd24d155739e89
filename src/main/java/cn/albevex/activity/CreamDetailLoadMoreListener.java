/*
 * Loads the next part of the cream detail list on load-more and records the event with the forum
 * name.
 */
package cn.albevex.activity;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.RefleshListView;

class CreamDetailLoadMoreListener implements RefleshListView.OnLoadMoreListener {
    final CreamDetail detail;

    CreamDetailLoadMoreListener(CreamDetail creamDetail) {
        detail = creamDetail;
    }

    @Override
    public void onLoadMore() {
        // page is not changed here before loadPage is called.
        detail.loadPage(false);
        StatisticsUtil.onEvent(detail, "quan322_moreList", detail.forumName);
    }
}
