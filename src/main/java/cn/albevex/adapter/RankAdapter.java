package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.RankUserBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/** Rows of the active ranking (place, name, score) or of the red people (name, title). */
public class RankAdapter extends BaseAdapter {
    private final Context context;
    private final List<RankUserBean> list;
    private final boolean ranked;

    public RankAdapter(Context context, List<RankUserBean> list, boolean ranked) {
        this.context = context;
        this.list = list;
        this.ranked = ranked;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RankUserBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rank_item, parent, false);
        }
        RankUserBean user = list.get(position);
        ImageLoader.loadWithPlaceholder(context, (ImageView) ViewHolderUtil.get(convertView, R.id.iv_avatar), user.getAvatar());
        TextView name = ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView info = ViewHolderUtil.get(convertView, R.id.tv_info);
        name.setText(ranked ? (position + 1) + ". " + user.getUsername() : user.getUsername());
        info.setText(ranked ? context.getString(R.string.rank_score, user.getScore()) : user.getTitle());
        return convertView;
    }
}
