/*
 * Supplies page-number cells to a Gallery. getCount repeats the pages three times, and getView
 * builds or reuses a 44dp square, centered TextView, writes the page number, and colors it pink
 * for currentPage and dark otherwise. setPageCount refreshes the list, but setCurrentPage does
 * not, so the caller must redraw after it.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import cn.albevex.activity.R;

/**
 * 帖子详情的翻页条：页码连排三遍，可以左右循环滑动；当前页高亮。位置p是第 p % pageCount + 1 页
 */
public class GalleryPageAdapter extends BaseAdapter {
    private final Context context;
    private int pageCount;
    private int currentPage = 1;

    public GalleryPageAdapter(Context context, int pageCount) {
        this.context = context;
        this.pageCount = pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        notifyDataSetChanged();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public int getCount() {
        // With five pages the gallery holds 15 cells. With zero pages it holds none, so the modulo
        // below is never reached with a zero divisor.
        return pageCount * 3;
    }

    @Override
    public Object getItem(int position) {
        return position % pageCount + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            int size = (int) (44 * context.getResources().getDisplayMetrics().density);
            text.setLayoutParams(new Gallery.LayoutParams(size, size));
            text.setGravity(Gravity.CENTER);
        }
        // With five pages, position 7 gives 7 % 5 + 1 = page 3.
        int page = position % pageCount + 1;
        text.setText(String.valueOf(page));
        text.setTextColor(context.getResources().getColor(page == currentPage ? R.color.home_pink : R.color.home_text_dark));
        return text;
    }
}
