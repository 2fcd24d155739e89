/*
 * Base for single-layout list adapters. It keeps the caller's list and layout id, inflates that
 * layout only when no recycled view is offered, and passes each row to the subclass's bind with
 * its item and position.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of one layout over a list of items; a subclass fills each row.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * Protected so subclasses can read items directly; changes to the list show only after
     * notifyDataSetChanged.
     */
    protected final List<T> items;
    private final int layout;

    protected SimpleListAdapter(Context context, List<T> items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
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
        if (convertView == null) {
            // The layout is inflated against the parent but not attached, so its own layout params
            // apply. Because a recycled view still holds the previous item's values, bind must set
            // every field it uses.
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bind(convertView, items.get(position), position);
        return convertView;
    }

    protected abstract void bind(View view, T item, int position);
}
