/*
 * Fills one row from pregnancy_content_item for each content section. The title and body text are
 * always set. The tip and the picture are shown only when their values are not empty, and the
 * picture loads through ImageLoader with a placeholder.
 */
package cn.albevex.pregnancy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.adapter.ViewHolderUtil;
import cn.albevex.bean.ContentBean;
import cn.albevex.http.ImageLoader;
import cn.albevex.util.StringUtil;

import java.util.List;

/**
 * 孕期每日的内容段：标题、图片、正文和小贴士
 */
public class ContentListAdapter extends SimpleListAdapter<ContentBean> {

    public ContentListAdapter(Context context, List<ContentBean> contents) {
        super(context, contents, R.layout.pregnancy_content_item);
    }

    @Override
    protected void bind(View convertView, ContentBean content, int position) {
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_title)).setText(content.getTitle());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_content)).setText(content.getContent());
        TextView idea = ViewHolderUtil.get(convertView, R.id.tv_idea);
        idea.setText(content.getIdea());
        // Both visibility states are set on every bind, so a reused row view does not keep the tip
        // or picture of an earlier item.
        idea.setVisibility(StringUtil.isEmpty(content.getIdea()) ? View.GONE : View.VISIBLE);
        ImageView pic = ViewHolderUtil.get(convertView, R.id.iv_pic);
        if (StringUtil.isEmpty(content.getPic())) {
            pic.setVisibility(View.GONE);
        } else {
            pic.setVisibility(View.VISIBLE);
            // Only reached with a non-empty picture value; an empty one leaves the view hidden and
            // loads nothing.
            ImageLoader.loadWithPlaceholder(context, pic, content.getPic());
        }
    }
}
