/*
 * Rows of local posts in the post-list layout: the subject, an author line, the reply and view
 * counts, and the first attached image when there is one.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.SameCityPostListBean;
import cn.albevex.http.ImageLoader;
import cn.albevex.util.StringUtil;

import java.util.List;

/**
 * 同城帖子：标题、作者和版块、回复/浏览数，有图时显示第一张；活动（is_ad 1）标为推广
 */
public class SameCityPostAdapter extends SimpleListAdapter<SameCityPostListBean> {

    public SameCityPostAdapter(Context context, List<SameCityPostListBean> list) {
        super(context, list, R.layout.posts_list_item);
    }

    @Override
    protected void bind(View convertView, SameCityPostListBean bean, int position) {
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_subject)).setText(bean.getSubject());
        // Rows with is_ad 1 put the ad label in place of the author, and a non-empty group name is
        // then appended; for example, author "u1" and group "g1" give "u1 · g1".
        String author = bean.getIs_ad() == 1 ? context.getString(R.string.circle_ad) : bean.getAuthor();
        if (!StringUtil.isEmpty(bean.getGroup_name())) {
            author = author + " · " + bean.getGroup_name();
        }
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_author)).setText(author);
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_count)).setText(
                context.getString(R.string.posts_count, bean.getReplies(), bean.getViews()));
        ImageView pic = ViewHolderUtil.get(convertView, R.id.iv_pic);
        List<String> images = bean.getAttachedimages();
        // Only the first image is shown. Visibility is set in both branches so a recycled row
        // never keeps a picture from another post.
        if (StringUtil.isNotEmpty(images)) {
            pic.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(context, pic, images.get(0));
        } else {
            pic.setVisibility(View.GONE);
        }
    }
}
