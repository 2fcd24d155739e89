/*
 * Binds each followed user into a follow_list_item row and exposes two hooks, nameOf and
 * bindAction, which FollowerListAdapter overrides to reuse the same row for fans. The unfollow
 * button does no work itself: the EventBus subscriber registered for the tag does the unfollowing.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.AttentionListBean;
import cn.albevex.http.ImageLoader;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * The users I follow: avatar, name, whether they follow me too, and a button that unfollows
 * (posts the row's index under the tag "cancel").
 */
public class FollowListAdapter extends SimpleListAdapter<AttentionListBean> {

    public FollowListAdapter(Context context, List<AttentionListBean> items) {
        super(context, items, R.layout.follow_list_item);
    }

    @Override
    protected void bind(View view, AttentionListBean bean, int position) {
        ImageLoader.loadWithPlaceholder(context, (ImageView) view.findViewById(R.id.iv_avatar), bean.getAvatar());
        ((TextView) view.findViewById(R.id.tv_name)).setText(nameOf(bean));
        // Status "1" shows the mutual mark. Any other value, null included, hides it.
        view.findViewById(R.id.tv_mutual).setVisibility("1".equals(bean.getStatus()) ? View.VISIBLE : View.GONE);
        bindAction((TextView) view.findViewById(R.id.tv_action), position);
    }

    protected String nameOf(AttentionListBean bean) {
        // Falls back to my_name only when friend_name is null, so an empty friend_name still wins.
        return bean.getFriend_name() != null ? bean.getFriend_name() : bean.getMy_name();
    }

    protected void bindAction(TextView action, final int position) {
        action.setVisibility(View.VISIBLE);
        action.setText(R.string.cancel_follow);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time. Each rebind installs a new listener carrying
                // the row's current position.
                EventBus.getDefault().post(position, "cancel");
            }
        });
    }
}
