/*
 * Rows of a user's published posts in the post-list layout: the subject, the post time in the
 * author slot, and the reply and view counts, with the picture always hidden.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.publishPostsBean;
import cn.albevex.util.DateUtil;

import java.util.List;

/**
 * 发表的帖子：标题、发表时间、回复/浏览数
 */
public class PublishAdapter<T extends publishPostsBean> extends SimpleListAdapter<T> {

    public PublishAdapter(Context context, List<T> list) {
        super(context, list, R.layout.posts_list_item);
    }

    @Override
    protected void bind(View convertView, T bean, int position) {
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_subject)).setText(bean.getSubject());
        long time;
        // A null or non-numeric dateline becomes 0, and any time not above 0 leaves the line empty
        // instead of formatting it, so "abc" and "0" both show nothing.
        try {
            time = Long.parseLong(bean.getDateline());
        } catch (NumberFormatException e) {
            time = 0;
        }
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_author)).setText(time > 0 ? DateUtil.formatTimestamp(time) : "");
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_count)).setText(
                context.getString(R.string.posts_count, bean.getReplies(), bean.getViews()));
        ViewHolderUtil.get(convertView, R.id.iv_pic).setVisibility(View.GONE);
    }
}
