/*
 * Inflates pregnancy_header into itself, keeps its text and image views, and fills them from a
 * PregnancyHeadBean in setHeadData. The week, size and interval lines come from format string
 * resources, with the bean's values as arguments. The description is set as is, and the baby image
 * loads through ImageLoader with a placeholder. The video link appears only when the bean has a
 * video URL.
 */
package cn.albevex.pregnancy.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activity.VideoActivity;
import cn.albevex.http.ImageLoader;
import cn.albevex.pregnancy.bean.PregnancyHeadBean;
import cn.albevex.util.StringUtil;

/**
 * 孕期每日页的头部：孕周和天、胎宝宝的图片、身长体重、距离出生的天数、描述；有视频时可以点开看
 */
public class PregnancyHeaderView extends LinearLayout {
    private final TextView weekText;
    private final TextView sizeText;
    private final TextView intervalText;
    private final TextView descText;
    private final TextView videoText;
    private final ImageView babyImage;

    public PregnancyHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's views here, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.pregnancy_header, this);
        weekText = (TextView) findViewById(R.id.tv_week);
        sizeText = (TextView) findViewById(R.id.tv_size);
        intervalText = (TextView) findViewById(R.id.tv_interval);
        descText = (TextView) findViewById(R.id.tv_desc);
        videoText = (TextView) findViewById(R.id.tv_video);
        babyImage = (ImageView) findViewById(R.id.iv_baby);
    }

    public void setHeadData(final PregnancyHeadBean head) {
        Context context = getContext();
        // Passes week, day and date, in that order, to the format string.
        weekText.setText(context.getString(R.string.extra_pregnancy_week, head.getWheek(), head.getDay(), head.getWeekDay()));
        sizeText.setText(context.getString(R.string.extra_pregnancy_size, head.getBb_height(), head.getBb_weight()));
        intervalText.setText(context.getString(R.string.extra_pregnancy_interval, head.getInterval_days()));
        descText.setText(head.getBb_desc());
        ImageLoader.loadWithPlaceholder(context, babyImage, head.getImg_small_url());
        // Both branches set visibility, so calling setHeadData again with a bean that has no video
        // hides a link shown before.
        if (StringUtil.isEmpty(head.getVideo_url())) {
            videoText.setVisibility(GONE);
        } else {
            videoText.setVisibility(VISIBLE);
            videoText.setText(head.getVideo_title());
            videoText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's context is cast to Activity, so the view must be created with an
                    // activity context. Each setHeadData call with a video sets a new listener
                    // holding its own bean, so a click plays the video from the latest such call.
                    VideoActivity.start((Activity) getContext(), head.getVideo_url(), head.getVideo_title(), false);
                }
            });
        }
    }
}
