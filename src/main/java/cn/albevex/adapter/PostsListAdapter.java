/*
 * Rows of a post list in one inflated, recycled layout. Optional settings change how rows bind: a
 * keyword sends the title through highlighting, type "2" swaps the author for the formatted post
 * time, and a posts listener makes the author line clickable with the bean as its tag. The count
 * line is built from a format string with replies and views, and the picture shows only when the
 * bean has one. The setters take effect on the next bind, so callers set them before the list
 * draws or refresh it afterwards.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.ads.IndexSelectListener;
import cn.albevex.bean.PostsListBean;
import cn.albevex.http.ImageLoader;
import cn.albevex.util.DateUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.post.postslist.PostsAdapterListener;

import java.util.List;

/**
 * 帖子列表：标题、作者、回复/浏览数，有图的帖子显示第一张图
 */
public class PostsListAdapter extends BaseAdapter {
    private Context context;
    private List<PostsListBean> list;
    private String type;
    private String keyword;
    private PostsAdapterListener postsAdapterListener;
    private IndexSelectListener indexSelectListener;

    public PostsListAdapter(Context context, List<PostsListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The tab of a circle's list: "2" (newest) shows each post's time instead of its author.
     */
    public void setType(String type) {
        this.type = type;
    }

    /** Search results: the keyword is marked in the titles. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** Taps on a row's author. */
    public void setPostsAdapterListener(PostsAdapterListener postsAdapterListener) {
        this.postsAdapterListener = postsAdapterListener;
    }

    /** For the rows of Tanx ads, which this list does not carry. */
    public void setIndexSelectListener(IndexSelectListener indexSelectListener) {
        this.indexSelectListener = indexSelectListener;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.posts_list_item, parent, false);
        }
        PostsListBean bean = list.get(position);
        TextView subject = ViewHolderUtil.get(convertView, R.id.tv_subject);
        TextView author = ViewHolderUtil.get(convertView, R.id.tv_author);
        TextView count = ViewHolderUtil.get(convertView, R.id.tv_count);
        ImageView pic = ViewHolderUtil.get(convertView, R.id.iv_pic);
        // A null or empty keyword shows the plain subject; otherwise the subject goes through
        // StringUtil with the keyword and red.
        if (TextUtils.isEmpty(keyword)) {
            subject.setText(bean.getSubject());
        } else {
            StringUtil.setHighlightText(subject, bean.getSubject(), keyword, Color.RED, 1f);
        }
        // For type "2" the dateline is parsed as a long and formatted. A null or non-numeric
        // dateline becomes 0 before formatting.
        author.setText("2".equals(type) ? DateUtil.formatTimestamp(parseLong(bean.getDateline())) : bean.getAuthor());
        // The tag tells the listener which post was tapped. With no listener set, this adapter
        // attaches no click handler to the author line.
        if (postsAdapterListener != null) {
            author.setTag(bean);
            author.setOnClickListener(postsAdapterListener);
        }
        count.setText(context.getString(R.string.posts_count, bean.getReplies(), bean.getViews()));
        // Visibility is set in both branches so a recycled row that hid its picture shows it
        // again.
        if (TextUtils.isEmpty(bean.getPic())) {
            pic.setVisibility(View.GONE);
        } else {
            pic.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(context, pic, bean.getPic());
        }
        return convertView;
    }

    /**
     * Returns 0 instead of throwing for null or non-numeric text: "abc" gives 0, and "123" gives
     * 123.
     */
    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
