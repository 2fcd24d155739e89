/*
 * Retries the cream detail load from page 1 when the list state helper's retry fires.
 */
package cn.albevex.activity;

import cn.albevex.util.ListStateHelper;

class CreamDetailResultListener implements ListStateHelper.OnRetryListener {
    final CreamDetail detail;

    CreamDetailResultListener(CreamDetail creamDetail) {
        detail = creamDetail;
    }

    @Override
    public void Result() {
        detail.page = 1;
        // Passes true, unlike the pull refresh, which passes false.
        detail.loadPage(true);
    }
}
