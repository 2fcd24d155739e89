/*
 * Rows of the users who sent flowers to a post, each showing the name and an avatar loaded with a
 * placeholder, in the praise item layout.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.PraisePostBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 送花的人：头像和名字
 */
public class PraisePostAdapter extends SimpleListAdapter<PraisePostBean> {

    public PraisePostAdapter(Context context, List<PraisePostBean> list) {
        super(context, list, R.layout.praise_post_item);
    }

    @Override
    protected void bind(View convertView, PraisePostBean bean, int position) {
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_name)).setText(bean.getUname());
        ImageLoader.loadWithPlaceholder(context, (ImageView) ViewHolderUtil.get(convertView, R.id.iv_avatar), bean.getAvatar());
    }
}
