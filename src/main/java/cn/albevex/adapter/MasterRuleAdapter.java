package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MasteRuleBean;

import java.util.List;

/**
 * 达人堂规则：标题和说明
 */
public class MasterRuleAdapter extends BaseAdapter {
    private final Context context;
    private final List<MasteRuleBean> list;

    public MasterRuleAdapter(Context context, List<MasteRuleBean> list) {
        this.context = context;
        this.list = list;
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
        MasteRuleBean rule = list.get(position);
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_subject)).setText(rule.getTitle());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_author)).setText(rule.getContent());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_count)).setText("");
        ViewHolderUtil.get(convertView, R.id.iv_pic).setVisibility(View.GONE);
        return convertView;
    }
}
