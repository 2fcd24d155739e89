/*
 * Shows rules in the post-list row layout: the subject line holds the rule title and the author
 * line holds its text.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MasteRuleBean;

import java.util.List;

/**
 * 达人堂规则：标题和说明
 */
public class MasterRuleAdapter extends SimpleListAdapter<MasteRuleBean> {

    public MasterRuleAdapter(Context context, List<MasteRuleBean> list) {
        super(context, list, R.layout.posts_list_item);
    }

    @Override
    protected void bind(View convertView, MasteRuleBean rule, int position) {
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_subject)).setText(rule.getTitle());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_author)).setText(rule.getContent());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_count)).setText("");
        // The count text is blanked and the picture hidden on every bind, so no post-list field
        // this adapter does not use stays visible.
        ViewHolderUtil.get(convertView, R.id.iv_pic).setVisibility(View.GONE);
    }
}
