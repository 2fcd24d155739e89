/*
 * Reloads the cream detail list from the first page on pull-to-refresh and records the event with
 * the forum name.
 */
package cn.albevex.activity;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.RefleshListView;

class CreamDetailRefreshListener implements RefleshListView.OnRefreshListener {
    final CreamDetail detail;

    CreamDetailRefreshListener(CreamDetail creamDetail) {
        detail = creamDetail;
    }

    @Override
    public void onRefresh() {
        // page must be reset before loadPage so that the request starts from page 1.
        detail.page = 1;
        detail.loadPage(false);
        StatisticsUtil.onEvent(detail, "quan322_refreshQuan", detail.forumName);
    }
}
