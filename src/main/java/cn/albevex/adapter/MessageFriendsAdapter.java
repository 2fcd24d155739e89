/*
 * Rows of suggested friends, each with a round avatar, the username and an action label chosen
 * from the bean's csnum.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MessageFriendsBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 新的好友列表：头像、名字，已互相关注的可以私信，其他的可以加为好友
 */
public class MessageFriendsAdapter extends SimpleListAdapter<MessageFriendsBean> {

    public MessageFriendsAdapter(Context context, List<MessageFriendsBean> list) {
        super(context, list, R.layout.message_friends_item);
    }

    @Override
    protected void bind(View view, MessageFriendsBean bean, int position) {
        ImageView avatar = ViewHolderUtil.get(view, R.id.iv_avatar);
        TextView name = ViewHolderUtil.get(view, R.id.tv_name);
        TextView action = ViewHolderUtil.get(view, R.id.tv_action);
        ImageLoader.loadRoundCover(context, avatar, bean.getAvatar());
        name.setText(bean.getUsername());
        // Only the string "0" gives the send-message label; any other value, null included, gives
        // the add-friend label.
        action.setText("0".equals(bean.getCsnum()) ? R.string.extra_send_message : R.string.extra_add_friend);
    }
}
