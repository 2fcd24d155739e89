package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.CommentBean;
import cn.albevex.adapter.ViewHolderUtil;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 活动评论：头像、名字、时间和内容
 */
public class CommentAdapter extends BaseAdapter {
    private final Context context;
    private final List<CommentBean> comments;
    private String cityId;

    public CommentAdapter(Context context, List<CommentBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    /** 评论所在活动的城市 */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_comment_item, parent, false);
        }
        CommentBean comment = comments.get(position);
        ImageLoader.loadRoundCover(context, (ImageView) ViewHolderUtil.get(convertView, R.id.iv_avatar), comment.getAvatar());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_name)).setText(comment.getUname());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_time)).setText(comment.getDateline());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_content)).setText(comment.getContent());
        return convertView;
    }
}
