/*
 * Lays out a list of posts behind an optional leading row. When a detail with a non-empty
 * introduction is set, getCount adds one row and getItem returns the detail at position 0,
 * shifting later positions down by one. getView then renders that row as plain text. Otherwise
 * positions map straight onto the post list. Post rows fill subject, author and counts, and show a
 * picture only when one is given.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.CreamDetailBean;
import cn.albevex.http.ImageLoader;
import cn.albevex.util.StringUtil;

import java.util.List;

/**
 * 精华帖：标题、作者、回复/浏览数，有图时显示一张；列表上方是精华标签的介绍
 */
public class CreamPostAdapter extends BaseAdapter {
    private final Context context;
    private final List<CreamDetailBean.NewPostsListBean> list;
    private CreamDetailBean detail;

    public CreamPostAdapter(Context context, List<CreamDetailBean.NewPostsListBean> list) {
        this.context = context;
        this.list = list;
    }

    /** The tag whose posts these are: its introduction heads the list. */
    public void setDetail(CreamDetailBean detail) {
        // This does not call notifyDataSetChanged. Since getCount changes with the detail, callers
        // must refresh the adapter after setting it.
        this.detail = detail;
    }

    private boolean hasIntroduction() {
        return detail != null && !StringUtil.isEmpty(detail.getIntroduction());
    }

    @Override
    public int getCount() {
        return list.size() + (hasIntroduction() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // With an introduction and three posts, positions 0 to 3 map to the detail and then posts
        // 0, 1 and 2. Without one, position 0 is post 0.
        return hasIntroduction() ? (position == 0 ? detail : list.get(position - 1)) : list.get(position);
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
        TextView subject = ViewHolderUtil.get(convertView, R.id.tv_subject);
        TextView author = ViewHolderUtil.get(convertView, R.id.tv_author);
        TextView count = ViewHolderUtil.get(convertView, R.id.tv_count);
        ImageView pic = ViewHolderUtil.get(convertView, R.id.iv_pic);
        Object item = getItem(position);
        if (item instanceof CreamDetailBean) {
            subject.setText(detail.getIntroduction());
            author.setText("");
            count.setText("");
            // The header hides the picture because a recycled post row may have shown one.
            pic.setVisibility(View.GONE);
            return convertView;
        }
        CreamDetailBean.NewPostsListBean bean = (CreamDetailBean.NewPostsListBean) item;
        subject.setText(bean.getSubject());
        author.setText(bean.getAuthor());
        count.setText(context.getString(R.string.posts_count, bean.getReplies(), bean.getViews()));
        // Both branches set the visibility, so a recycled row never keeps the previous post's
        // picture.
        if (StringUtil.isEmpty(bean.getPic())) {
            pic.setVisibility(View.GONE);
        } else {
            pic.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(context, pic, bean.getPic());
        }
        return convertView;
    }
}
