package cn.albevex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.ArticleSearchBean;
import cn.albevex.util.StringUtil;

import java.util.List;

/**
 * 文章搜索结果：标题（关键字高亮）和摘要
 */
public class ArticleSearchAdapter extends BaseAdapter {
    private final Context context;
    private final List<ArticleSearchBean.Entry> list;
    private String keyword;

    public ArticleSearchAdapter(Context context, List<ArticleSearchBean.Entry> list) {
        this.context = context;
        this.list = list;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return list.size();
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
        ArticleSearchBean.Entry entry = list.get(position);
        TextView title = ViewHolderUtil.get(convertView, R.id.tv_subject);
        if (StringUtil.isEmpty(keyword)) {
            title.setText(entry.getTitle());
        } else {
            StringUtil.setHighlightText(title, entry.getTitle(), keyword, Color.RED, 1f);
        }
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_author)).setText(entry.getSummary());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_count)).setText("");
        ViewHolderUtil.get(convertView, R.id.iv_pic).setVisibility(View.GONE);
        return convertView;
    }
}
