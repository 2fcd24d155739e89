/*
 * Rows of the users someone follows, in the friends-row layout, each filled by FanAdapter.bindRow
 * with the user's avatar and name.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;

import cn.albevex.activity.R;
import cn.albevex.bean.OtherAttentionBean;

import java.util.List;

/**
 * 某人关注的人：头像和名字
 */
public class OtherAttentionAdapter extends SimpleListAdapter<OtherAttentionBean> {

    public OtherAttentionAdapter(Context context, List<OtherAttentionBean> items) {
        super(context, items, R.layout.message_friends_item);
    }

    @Override
    protected void bind(View view, OtherAttentionBean item, int position) {
        FanAdapter.bindRow(context, view, item.getAvatar(), item.getName());
    }
}
