/*
 * Inflates the detail header in the constructor, and setData fills the picture, title, intro and
 * like text from a MustBuyDetailBean. A tap on the like text posts that text on the EventBus under
 * the tag "love_num", and the screen subscribed to that tag does the rest.
 */
package cn.albevex.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MustBuyDetailBean;
import cn.albevex.http.ImageLoader;
import cn.albevex.ui.callback.FixedSizeLinearLayout;

import org.simple.eventbus.EventBus;

/**
 * 必买好货详情的头部：大图、标题、简介和喜欢数
 */
public class MustBuyHeaderView extends FixedSizeLinearLayout {

    ImageView imageView;
    TextView titleText;
    TextView introText;
    TextView loveText;

    public MustBuyHeaderView(Context context) {
        super(context);
        inflate(context, R.layout.must_buy_detail_header, this);
        imageView = (ImageView) findViewById(R.id.iv_img);
        titleText = (TextView) findViewById(R.id.tv_title);
        introText = (TextView) findViewById(R.id.tv_intro);
        loveText = (TextView) findViewById(R.id.tv_love);
        // 喜欢由详情页处理（登录检查后喜欢或取消喜欢）
        loveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the like text exactly as shown, so subscribers receive it as a
                // String.
                EventBus.getDefault().post(loveText.getText().toString(), "love_num");
            }
        });
    }

    public void setData(MustBuyDetailBean bean) {
        ImageLoader.loadWithPlaceholder(context, imageView, bean.getNew_imgurl());
        titleText.setText(bean.getTitle());
        introText.setText(bean.getIntro());
        loveText.setText(bean.getLike_num());
        // Only an is_like of "1" marks the view selected. Null or any other value leaves it
        // unselected.
        loveText.setSelected("1".equals(bean.getIs_like()));
    }
}
