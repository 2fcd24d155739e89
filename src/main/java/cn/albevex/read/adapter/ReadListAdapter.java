/*
 * Keeps the rows of the reading or topic list in one list and renders each with its title and,
 * when it has a pic address, its picture. A title is coloured as read when the item's id appears
 * in the read-id list the screen sets. The mutators do not notify the view, so callers call
 * notifyDataSetChanged afterwards. Lookups rely on ReadListItem comparing by id.
 */
package cn.albevex.read.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.http.ImageLoader;
import cn.albevex.read.bean.ReadList.ReadListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the reading list and of a topic: the title, and the picture when there is one. Titles of
 * articles already read are greyed.
 */
public class ReadListAdapter extends BaseAdapter {

    private final List<ReadListItem> items = new ArrayList<ReadListItem>();
    /**
     * Starts empty so getView works before setReadIdList is called. setReadIdList replaces it with
     * the caller's list reference, so entries the caller adds later show on the next redraw.
     */
    private List<String> readIdList = new ArrayList<String>();

    public void addItems(List<ReadListItem> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void insertItems(int index, List<ReadListItem> list) {
        // Unlike addItems, list must not be null here, and index must lie between 0 and the
        // current count. For example, index 0 puts a refreshed page above the old rows.
        items.addAll(index, list);
    }

    public void clearItems() {
        items.clear();
    }

    public int indexOfItem(ReadListItem item) {
        // Matches by id through ReadListItem.equals, so a different object with the same id still
        // finds the row; the result is -1 when no row matches.
        return items.indexOf(item);
    }

    public void removeItem(int index) {
        items.remove(index);
    }

    public ReadListItem getListItem(int position) {
        return items.get(position);
    }

    public void setReadIdList(List<String> readIdList) {
        this.readIdList = readIdList;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.read_list_item, parent, false);
        }
        ReadListItem item = items.get(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView picView = (ImageView) convertView.findViewById(R.id.iv_pic);

        titleView.setText(item.getTitle());
        // An item with no id is never greyed.
        boolean read = item.getId() != null && readIdList.contains(item.getId());
        titleView.setTextColor(parent.getResources().getColor(read ? R.color.read_title_read : R.color.read_title));

        // Row views are recycled, so visibility is set in both branches. Without that, a row with
        // no picture could keep the picture of the row it was reused from.
        if (TextUtils.isEmpty(item.getPic())) {
            picView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(parent.getContext(), picView, item.getPic());
        }
        return convertView;
    }
}
