/*
 * Binds CommentBean rows for an activity's comments: a round-cropped avatar loaded by ImageLoader,
 * then the name, time and content text, with each view looked up by id through ViewHolderUtil.
 */
package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.CommentBean;
import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.adapter.ViewHolderUtil;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 活动评论：头像、名字、时间和内容
 */
public class CommentAdapter extends SimpleListAdapter<CommentBean> {
    private String cityId;

    public CommentAdapter(Context context, List<CommentBean> comments) {
        super(context, comments, R.layout.activity_comment_item);
    }

    /** 评论所在活动的城市 */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    protected void bind(View convertView, CommentBean comment, int position) {
        // The dateline is shown as the string it arrives as; no date formatting happens here.
        ImageLoader.loadRoundCover(context, (ImageView) ViewHolderUtil.get(convertView, R.id.iv_avatar), comment.getAvatar());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_name)).setText(comment.getUname());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_time)).setText(comment.getDateline());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_content)).setText(comment.getContent());
    }
}
