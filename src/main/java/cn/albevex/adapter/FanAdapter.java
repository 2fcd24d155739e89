/*
 * Binds each fan to the shared message_friends_item row through bindRow. bindRow hides the action
 * slot, loads the avatar through ImageLoader.loadRoundCover and writes the name.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.OtherFanBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 某人的粉丝：头像和名字
 */
public class FanAdapter extends SimpleListAdapter<OtherFanBean> {

    public FanAdapter(Context context, List<OtherFanBean> items) {
        super(context, items, R.layout.message_friends_item);
    }

    @Override
    protected void bind(View view, OtherFanBean item, int position) {
        bindRow(context, view, item.getAvatar(), item.getUsername());
    }

    /**
     * Static and package-private, so other adapters in this package can fill the same row from
     * just an avatar URL and a name without any adapter state.
     */
    static void bindRow(Context context, View view, String avatar, String name) {
        ViewHolderUtil.get(view, R.id.tv_action).setVisibility(View.GONE);
        ImageLoader.loadRoundCover(context, (ImageView) ViewHolderUtil.get(view, R.id.iv_avatar), avatar);
        ((TextView) ViewHolderUtil.get(view, R.id.tv_name)).setText(name);
    }
}
