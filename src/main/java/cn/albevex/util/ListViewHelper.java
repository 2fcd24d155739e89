package cn.albevex.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list placed inside a scrolling page or a popup to its rows.
 */
public class ListViewHelper {

    /** The height the view wants at its own width. */
    public static int measureHeight(View view) {
        return measureRowHeight(view, 0);
    }

    /** Makes the list as tall as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        setHeight(listView, adapter == null ? 0 : adapter.getCount());
    }

    /** Makes the list as tall as its rows, but at most maxRows of them. */
    public static void setListViewHeight(ListView listView, int maxRows) {
        ListAdapter adapter = listView.getAdapter();
        setHeight(listView, adapter == null ? 0 : Math.min(adapter.getCount(), maxRows));
    }

    private static void setHeight(ListView listView, int rows) {
        ListAdapter adapter = listView.getAdapter();
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        int height = 0;
        for (int i = 0; i < rows; i++) {
            height += measureRowHeight(adapter.getView(i, null, listView), width);
        }
        height += listView.getDividerHeight() * Math.max(rows - 1, 0);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }

    private static int measureRowHeight(View row, int width) {
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return row.getMeasuredHeight();
    }
}
