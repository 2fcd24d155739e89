/*
 * Prepares the bottom reply bar when constructed: the reply button gets the default reply hint and
 * stays invisible, and no reference to it is kept.
 */
package cn.albevex.post.detail.helper;

import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.post.detail.DetailActivity;

/**
 * 底部的回复栏：帖子加载出来之前先不显示回复按钮（showDetail再显示），按钮上是默认提示
 */
public class BottomHelper {

    public BottomHelper(DetailActivity activity) {
        TextView replyButton = (TextView) activity.findViewById(R.id.reply_tx);
        replyButton.setText(R.string.reply_message);
        // INVISIBLE, unlike GONE, keeps the button's space, so the bar does not shift when
        // showDetail shows it.
        replyButton.setVisibility(View.INVISIBLE);
    }
}
