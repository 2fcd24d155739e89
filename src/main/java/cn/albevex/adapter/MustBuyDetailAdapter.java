/*
 * Lists the content blocks of a must-buy detail page, each a text with an optional image below it.
 * One item layout is inflated, and recycled rows are reused as they come back.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MustBuyDetailBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 必买好货详情的内容：每段文字下面可有一张图片
 */
public class MustBuyDetailAdapter extends BaseAdapter {
    private Context context;
    private List<MustBuyDetailBean.Content> contents;

    public MustBuyDetailAdapter(Context context, List<MustBuyDetailBean.Content> contents) {
        this.context = context;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, while getItem indexes the list with no check.
        return contents != null ? contents.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.must_buy_detail_item, parent, false);
        }
        MustBuyDetailBean.Content content = contents.get(position);
        TextView text = ViewHolderUtil.get(convertView, R.id.tv_content);
        ImageView img = ViewHolderUtil.get(convertView, R.id.iv_img);
        text.setText(content.getText());
        // A null or empty image URL hides the view. The other branch makes the view visible again
        // because a recycled row may have been hidden by an earlier block with no image.
        if (TextUtils.isEmpty(content.getImg())) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(context, img, content.getImg());
        }
        return convertView;
    }
}
