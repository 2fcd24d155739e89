/*
 * Binds each comment to a row and gives the avatar a listener that opens UserInfo for that
 * commenter; a reply gets the talk_reply_to prefix before its text.
 */
package cn.albevex.friends.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activity.UserInfo;
import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.friends.bean.TalkComment;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * The comments of a talk: avatar (tap: the commenter's profile), name, whom it answers, text and
 * time.
 */
public class TalkCommentAdapter extends SimpleListAdapter<TalkComment> {

    /**
     * Kept apart from the adapter's context because startActivity is called on it.
     */
    private final Activity activity;

    public TalkCommentAdapter(Context context, List<TalkComment> comments, Activity activity) {
        super(context, comments, R.layout.talk_comment_item);
        this.activity = activity;
    }

    @Override
    protected void bind(View convertView, final TalkComment comment, int position) {
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        ImageLoader.loadWithPlaceholder(context, avatar, comment.getAvatar());
        // A listener is made on each bind so it holds this row's comment, not one from the
        // recycled view.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserInfo.class);
                // UserInfo reads the user's id and name from the extras onesuid and onesname.
                intent.putExtra("onesuid", comment.getUid());
                intent.putExtra("onesname", comment.getUname());
                activity.startActivity(intent);
            }
        });
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.getUname());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(comment.getDateline());
        String text = comment.getContent();
        // A prefix is added only when to_uname is non-null and non-empty; for example, a to_uname
        // value formats talk_reply_to with it, and the content follows.
        if (comment.getTo_uname() != null && !comment.getTo_uname().isEmpty()) {
            text = context.getString(R.string.talk_reply_to, comment.getTo_uname()) + text;
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(text);
    }
}
