/*
 * Listens for the report dialog's result: a successful report shows the report_success string as a
 * toast, and a failed one shows nothing.
 */
package cn.albevex.post.detail;

import cn.albevex.activity.R;
import cn.albevex.util.ReportDialog;

/**
 * 举报提交后告诉用户
 */
class ReportCallback implements ReportDialog.ReportListener {
    final DetailActivity activity;

    ReportCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReported(boolean success) {
        if (success) {
            activity.toast(activity.getString(R.string.report_success));
        }
    }
}
