/*
 * Reuses the posts_list_item row for article search hits. The title goes in the subject field and
 * the summary in the author field, while the count is blanked and the picture hidden.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.ArticleSearchBean;
import cn.albevex.util.StringUtil;

import java.util.List;

/**
 * 文章搜索结果：标题（关键字高亮）和摘要
 */
public class ArticleSearchAdapter extends SimpleListAdapter<ArticleSearchBean.Entry> {
    private String keyword;

    public ArticleSearchAdapter(Context context, List<ArticleSearchBean.Entry> list) {
        super(context, list, R.layout.posts_list_item);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void bind(View convertView, ArticleSearchBean.Entry entry, int position) {
        TextView title = ViewHolderUtil.get(convertView, R.id.tv_subject);
        // With no keyword set the plain title is shown. Otherwise StringUtil marks the keyword in
        // red.
        if (StringUtil.isEmpty(keyword)) {
            title.setText(entry.getTitle());
        } else {
            StringUtil.setHighlightText(title, entry.getTitle(), keyword, Color.RED, 1f);
        }
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_author)).setText(entry.getSummary());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_count)).setText("");
        // Rows are recycled, so the picture is hidden on every bind, not only when the row is
        // first built.
        ViewHolderUtil.get(convertView, R.id.iv_pic).setVisibility(View.GONE);
    }
}
