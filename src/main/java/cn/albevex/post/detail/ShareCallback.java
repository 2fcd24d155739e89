/*
 * Connects the share panel's report action to DetailActivity.report.
 */
package cn.albevex.post.detail;

import cn.albevex.util.ShareHelper;

/**
 * 分享面板上点"举报"
 */
class ShareCallback implements ShareHelper.ReportListener {
    final DetailActivity activity;

    ShareCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReport() {
        activity.report();
    }
}
