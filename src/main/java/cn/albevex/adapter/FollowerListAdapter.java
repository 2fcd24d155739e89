/*
 * Reuses the followed-users row for fans by overriding both hooks. The name prefers my_name over
 * friend_name, the reverse of the parent, and the action button is hidden so no unfollow event is
 * ever posted.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.albevex.bean.AttentionListBean;

import java.util.List;

/**
 * My fans: avatar, name, and whether I follow them back.
 */
public class FollowerListAdapter extends FollowListAdapter {

    public FollowerListAdapter(Context context, List<AttentionListBean> items) {
        super(context, items);
    }

    @Override
    protected String nameOf(AttentionListBean bean) {
        return bean.getMy_name() != null ? bean.getMy_name() : bean.getFriend_name();
    }

    @Override
    protected void bindAction(TextView action, int position) {
        action.setVisibility(View.GONE);
    }
}
