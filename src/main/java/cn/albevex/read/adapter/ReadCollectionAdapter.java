/*
 * Holds the collected articles in one list and shows each as a row whose whole view is a TextView
 * with the article's title. Callers change the list through clear, addAll and removeAt. None of
 * these notifies the list view, so callers call notifyDataSetChanged afterwards.
 */
package cn.albevex.read.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.read.bean.ReadCollectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the collected articles: their titles.
 */
public class ReadCollectionAdapter extends BaseAdapter {

    /**
     * Order here is the position order used by getItemAt, removeAt and getView.
     */
    private final List<ReadCollectionItem.List> items = new ArrayList<ReadCollectionItem.List>();

    public void clear() {
        items.clear();
    }

    public void addAll(List<ReadCollectionItem.List> list) {
        // A null page adds nothing, so clear followed by addAll(null) leaves the adapter empty.
        if (list != null) {
            items.addAll(list);
        }
    }

    public ReadCollectionItem.List getItemAt(int position) {
        return items.get(position);
    }

    public void removeAt(int position) {
        items.remove(position);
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
        // The id is the position, so it shifts for every later row when removeAt removes an
        // earlier one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be a TextView, because the next line casts the whole row to
            // one; a recycled row is reused as it is.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.read_collection_item, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).getTitle());
        return convertView;
    }
}
