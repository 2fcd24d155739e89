package cn.albevex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.PostsListBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 帖子列表：标题、作者、回复/浏览数，有图的帖子显示第一张图
 */
public class PostsListAdapter extends BaseAdapter {
    private Context context;
    private List<PostsListBean> list;

    public PostsListAdapter(Context context, List<PostsListBean> list) {
        this.context = context;
        this.list = list;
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
        subject.setText(bean.getSubject());
        author.setText(bean.getAuthor());
        count.setText(context.getString(R.string.posts_count, bean.getReplies(), bean.getViews()));
        if (TextUtils.isEmpty(bean.getPic())) {
            pic.setVisibility(View.GONE);
        } else {
            pic.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(context, pic, bean.getPic());
        }
        return convertView;
    }
}
