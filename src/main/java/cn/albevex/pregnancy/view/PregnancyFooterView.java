/*
 * Inflates pregnancy_footer into itself and shows the day's topic. The topic view is hidden when
 * the topic is empty.
 */
package cn.albevex.pregnancy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.util.StringUtil;

/**
 * 孕期每日页的尾部：今日话题
 */
public class PregnancyFooterView extends LinearLayout {
    private final TextView topicText;

    public PregnancyFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pregnancy_footer, this);
        topicText = (TextView) findViewById(R.id.tv_topic);
    }

    public void setTopic(String topic) {
        topicText.setText(topic);
        // An empty topic hides the view, so no blank row is left at the bottom of the page.
        topicText.setVisibility(StringUtil.isEmpty(topic) ? GONE : VISIBLE);
    }
}
