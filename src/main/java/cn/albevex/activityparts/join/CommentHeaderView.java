/*
 * Inflates activity_comment_header into itself in the constructor and keeps its count TextView, so
 * setNumber only has to format the number into the extra_comment_count string.
 */
package cn.albevex.activityparts.join;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.R;

/**
 * 活动评论列表的头部：评论总数
 */
public class CommentHeaderView extends LinearLayout {
    private final TextView numberText;
    private String cityID;

    public CommentHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.activity_comment_header, this);
        numberText = (TextView) findViewById(R.id.tv_comment_num);
    }

    /** 评论所在活动的城市 */
    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    /**
     * Any int is accepted, zero included; the count becomes the argument of the string resource.
     */
    public void setNumber(int number) {
        numberText.setText(getContext().getString(R.string.extra_comment_count, number));
    }
}
