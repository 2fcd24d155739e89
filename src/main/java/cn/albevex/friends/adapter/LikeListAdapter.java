/*
 * Binds each liker of a talk to the shared friends-message row, showing the avatar and name and
 * hiding the row's action view.
 */
package cn.albevex.friends.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.friends.bean.TalkLike;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * The users who liked a talk: avatar and name.
 */
public class LikeListAdapter extends SimpleListAdapter<TalkLike> {

    public LikeListAdapter(Context context, List<TalkLike> likes) {
        // The friends-message row layout is reused, which is why its action view is hidden in
        // bind.
        super(context, likes, R.layout.message_friends_item);
    }

    @Override
    protected void bind(View convertView, TalkLike like, int position) {
        // Hidden on every bind, since rows are recycled.
        convertView.findViewById(R.id.tv_action).setVisibility(View.GONE);
        // Loaded through loadRoundCover, unlike the placeholder loader the other adapters use.
        ImageLoader.loadRoundCover(context, (ImageView) convertView.findViewById(R.id.iv_avatar), like.getAvatar());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(like.getUname());
    }
}
