package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MessageFriendsBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 新的好友列表：头像、名字，已互相关注的可以私信，其他的可以加为好友
 */
public class MessageFriendsAdapter extends BaseAdapter {
    private Context context;
    private List<MessageFriendsBean> list;

    public MessageFriendsAdapter(Context context, List<MessageFriendsBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.message_friends_item, parent, false);
        }
        MessageFriendsBean bean = list.get(position);
        ImageView avatar = ViewHolderUtil.get(convertView, R.id.iv_avatar);
        TextView name = ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView action = ViewHolderUtil.get(convertView, R.id.tv_action);
        ImageLoader.loadRoundCover(context, avatar, bean.getAvatar());
        name.setText(bean.getUsername());
        action.setText("0".equals(bean.getCsnum()) ? R.string.extra_send_message : R.string.extra_add_friend);
        return convertView;
    }
}
