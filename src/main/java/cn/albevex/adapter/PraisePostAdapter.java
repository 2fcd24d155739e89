package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.PraisePostBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 送花的人：头像和名字
 */
public class PraisePostAdapter extends BaseAdapter {
    private final Context context;
    private final List<PraisePostBean> list;

    public PraisePostAdapter(Context context, List<PraisePostBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.praise_post_item, parent, false);
        }
        PraisePostBean bean = list.get(position);
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_name)).setText(bean.getUname());
        ImageLoader.loadWithPlaceholder(context, (ImageView) ViewHolderUtil.get(convertView, R.id.iv_avatar), bean.getAvatar());
        return convertView;
    }
}
