/*
 * Rows of a user list in one layout. A flag set at construction chooses between numbered rows with
 * a score and plain rows with a title.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.RankUserBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/** Rows of the active ranking (place, name, score) or of the red people (name, title). */
public class RankAdapter extends SimpleListAdapter<RankUserBean> {
    private final boolean ranked;

    public RankAdapter(Context context, List<RankUserBean> list, boolean ranked) {
        super(context, list, R.layout.rank_item);
        this.ranked = ranked;
    }

    /**
     * Narrows the return type to RankUserBean so callers need no cast.
     */
    @Override
    public RankUserBean getItem(int position) {
        return items.get(position);
    }

    @Override
    protected void bind(View convertView, RankUserBean user, int position) {
        ImageLoader.loadWithPlaceholder(context, (ImageView) ViewHolderUtil.get(convertView, R.id.iv_avatar), user.getAvatar());
        TextView name = ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView info = ViewHolderUtil.get(convertView, R.id.tv_info);
        // Numbered rows count from the position, so the first row reads "1. name". The number
        // follows list order, not any field of the bean.
        name.setText(ranked ? (position + 1) + ". " + user.getUsername() : user.getUsername());
        info.setText(ranked ? context.getString(R.string.rank_score, user.getScore()) : user.getTitle());
    }
}
