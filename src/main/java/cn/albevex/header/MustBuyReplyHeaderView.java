/*
 * Inflates the reply header layout once in the constructor. setData fills its three text views
 * from a MustBuyReplyCommentBean and can be called again to replace them.
 */
package cn.albevex.header;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MustBuyReplyCommentBean;

/**
 * 评论回复页的头部：被回复的评论和回复数
 */
public class MustBuyReplyHeaderView extends LinearLayout {

    TextView usernameText;
    TextView contentText;
    TextView totalText;

    public MustBuyReplyHeaderView(Context context) {
        super(context);
        inflate(context, R.layout.must_buy_reply_header, this);
        usernameText = (TextView) findViewById(R.id.tv_username);
        contentText = (TextView) findViewById(R.id.tv_content);
        totalText = (TextView) findViewById(R.id.tv_total);
    }

    public void setData(MustBuyReplyCommentBean bean) {
        usernameText.setText(bean.getUsername());
        contentText.setText(bean.getContent());
        // The total is placed into the must_buy_reply_total format string instead of being shown
        // bare.
        totalText.setText(getContext().getString(R.string.must_buy_reply_total, bean.getTotal()));
    }
}
