package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.publishPostsBean;
import cn.albevex.util.DateUtil;

import java.util.List;

/**
 * 发表的帖子：标题、发表时间、回复/浏览数
 */
public class PublishAdapter<T extends publishPostsBean> extends BaseAdapter {
    private final Context context;
    private final List<T> list;

    public PublishAdapter(Context context, List<T> list) {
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
        T bean = list.get(position);
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_subject)).setText(bean.getSubject());
        long time;
        try {
            time = Long.parseLong(bean.getDateline());
        } catch (NumberFormatException e) {
            time = 0;
        }
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_author)).setText(time > 0 ? DateUtil.formatTimestamp(time) : "");
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_count)).setText(
                context.getString(R.string.posts_count, bean.getReplies(), bean.getViews()));
        ViewHolderUtil.get(convertView, R.id.iv_pic).setVisibility(View.GONE);
        return convertView;
    }
}
