/*
 * Rows of the Mine tab. Each item is bound into a MineItemView, which is reused when the recycled
 * view is one, and row 1 gets a red dot driven by a stored preference.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.albevex.bean.MineBean;
import cn.albevex.item.MineItemView;
import cn.albevex.util.PrefsUtil;

import java.util.List;

/**
 * Rows of the Mine tab. Row 1 (the credits, which open the points mall) wears a red dot until the
 * mall has been opened once.
 */
public class MineAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;

    public MineAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineItemView view = convertView instanceof MineItemView ? (MineItemView) convertView : new MineItemView(context);
        // Items are cast to MineBean whatever T is, so the list must hold MineBean objects.
        view.bind((MineBean) items.get(position));
        // The dot is hidden only when the "points" preference is the string "true"; a missing or
        // other value keeps it on. Every other row always hides it, which also clears a dot left
        // on a recycled view.
        boolean unseen = position == 1 && !"true".equals(PrefsUtil.getString(context, "points"));
        view.redDotView.setVisibility(unseen ? View.VISIBLE : View.GONE);
        return view;
    }
}
