package cn.albevex.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.albevex.activity.R;

/**
 * Shares a page (title, text, link, picture) to WeChat friends or Moments, through the WeChat
 * client's share screens. show() opens the share panel at the bottom of the anchor view; it can
 * also offer "recommend" and "report", which the screen handles through its listeners.
 */
public class ShareHelper implements View.OnClickListener {

    private static final String WECHAT = "com.tencent.mm";
    private static final String WECHAT_MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /** Told when "recommend" is tapped on the panel. */
    public interface ShareListener {
        void onRecommendClicked();
    }

    /** Told when "report" is tapped on the panel. */
    public interface ReportListener {
        void onReport();
    }

    private final Activity activity;
    private View anchorView;
    private PopupWindow panel;

    private String title;
    private String content;
    private String link;

    private ShareListener shareListener;
    private ReportListener reportListener;
    private boolean showRecommend;
    private boolean showReport = true;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public ShareHelper(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * What is shared: the title, text and link go out as text. site and type tell where the page
     * comes from (its city site; "1" a thread, "2" the app, "3" an article), pic its picture.
     */
    public void setShareContent(String title, String content, String link, String site, String type, String pic) {
        this.title = title;
        this.content = content;
        this.link = link;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }

    public void hideReport() {
        showReport = false;
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
        showReport = true;
    }

    /** Opens the share panel at the bottom of the anchor view. */
    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.share_panel, null);
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_share_moments).setOnClickListener(this);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        View recommend = view.findViewById(R.id.tv_share_recommend);
        recommend.setVisibility(showRecommend ? View.VISIBLE : View.GONE);
        recommend.setOnClickListener(this);
        View report = view.findViewById(R.id.tv_share_report);
        report.setVisibility(showReport && reportListener != null ? View.VISIBLE : View.GONE);
        report.setOnClickListener(this);

        panel = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        panel.setBackgroundDrawable(new ColorDrawable(0));
        panel.setOutsideTouchable(true);
        panel.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public void shareToWechat() {
        Intent intent = shareIntent();
        intent.setPackage(WECHAT);
        send(intent);
    }

    public void shareToWechatMoments() {
        Intent intent = shareIntent();
        intent.setComponent(new ComponentName(WECHAT, WECHAT_MOMENTS));
        send(intent);
    }

    private Intent shareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        StringBuilder text = new StringBuilder();
        text.append(title);
        if (!StringUtil.isEmpty(content)) {
            text.append('\n').append(content);
        }
        if (!StringUtil.isEmpty(link)) {
            text.append('\n').append(link);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }

    private void send(Intent intent) {
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtil.show(activity, activity.getString(R.string.share_no_wechat));
        }
    }

    @Override
    public void onClick(View v) {
        panel.dismiss();
        int id = v.getId();
        if (id == R.id.tv_share_wechat) {
            shareToWechat();
        } else if (id == R.id.tv_share_moments) {
            shareToWechatMoments();
        } else if (id == R.id.tv_share_recommend) {
            if (shareListener != null) {
                shareListener.onRecommendClicked();
            }
        } else if (id == R.id.tv_share_report) {
            reportListener.onReport();
        }
    }
}
