/*
 * Rows of the must-buy goods list, each with an image, title, intro, price and like count, filled
 * through the shared single-layout base adapter.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MustBuyListBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 必买好货列表
 */
public class MustBuyAdapter extends SimpleListAdapter<MustBuyListBean> {

    public MustBuyAdapter(Context context, List<MustBuyListBean> list) {
        super(context, list, R.layout.must_buy_list_item);
    }

    @Override
    protected void bind(View view, MustBuyListBean bean, int position) {
        ImageView img = ViewHolderUtil.get(view, R.id.iv_img);
        TextView title = ViewHolderUtil.get(view, R.id.tv_title);
        TextView intro = ViewHolderUtil.get(view, R.id.tv_intro);
        TextView price = ViewHolderUtil.get(view, R.id.tv_price);
        TextView likeNum = ViewHolderUtil.get(view, R.id.tv_like_num);
        ImageLoader.loadWithPlaceholder(context, img, bean.getImg());
        title.setText(bean.getTitle());
        intro.setText(bean.getIntro());
        price.setText(bean.getPrice());
        likeNum.setText(bean.getLike_num());
        // 已喜欢的显示实心的心
        likeNum.setSelected("1".equals(bean.getIs_like()));
    }
}
