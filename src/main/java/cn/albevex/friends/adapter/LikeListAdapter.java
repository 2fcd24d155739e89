package cn.albevex.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.friends.bean.TalkLike;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * The users who liked a talk: avatar and name.
 */
public class LikeListAdapter extends BaseAdapter {

    private final Context context;
    private final List<TalkLike> likes;

    public LikeListAdapter(Context context, List<TalkLike> likes) {
        this.context = context;
        this.likes = likes;
    }

    @Override
    public int getCount() {
        return likes.size();
    }

    @Override
    public Object getItem(int position) {
        return likes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_friends_item, parent, false);
            convertView.findViewById(R.id.tv_action).setVisibility(View.GONE);
        }
        TalkLike like = likes.get(position);
        ImageLoader.loadRoundCover(context, (ImageView) convertView.findViewById(R.id.iv_avatar), like.getAvatar());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(like.getUname());
        return convertView;
    }
}
