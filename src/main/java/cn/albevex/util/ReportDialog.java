/*
 * Lists the reasons from R.array.report_reasons. Picking one sends the caller's params plus type
 * and reason to ApiUrls.COMPLAINT_URL through the Volley queue. The listener, if set, is only ever
 * told true, from the success callback; cancelling the dialog tells it nothing.
 */
package cn.albevex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.albevex.activity.R;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.VolleyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报：选一个理由后把举报（类型、理由和调用方给的参数）发给服务器，结果交给监听
 */
public class ReportDialog {

    public interface ReportListener {
        /**
         * @param success 举报已提交
         */
        void onReported(boolean success);
    }

    private final Activity activity;
    private ReportListener reportListener;

    public ReportDialog(Activity activity) {
        this.activity = activity;
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    /**
     * @param type   举报的对象：0帖子
     * @param params 被举报的内容（uid、pid、tid等）
     */
    public void report(final int type, final Map<String, Object> params) {
        final String[] reasons = activity.getResources().getStringArray(R.array.report_reasons);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.report_title)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the same array the dialog lists, so it always names a
                        // shown reason.
                        submit(type, reasons[which], params);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void submit(int type, String reason, Map<String, Object> params) {
        // Copying leaves the caller's map unchanged; type and reason overwrite any keys of the
        // same name the caller passed.
        Map<String, Object> map = new HashMap<String, Object>(params);
        map.put("type", type);
        map.put("reason", reason);
        PtJsonRequest<String> request = new PtJsonRequest<String>(true, ApiUrls.COMPLAINT_URL, String.class,
                new HttpCallback<String>(activity) {
                    @Override
                    protected void onPtSucc(String url, String data) {
                        // The field is read when the answer arrives, so a listener set after
                        // report() was called is still told.
                        if (reportListener != null) {
                            reportListener.onReported(true);
                        }
                    }
                });
        request.setParams(map);
        VolleyManager.getInstanceWithContext(activity).addRequest(request);
    }
}
