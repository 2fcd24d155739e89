/*
 * Jumps to the page tapped in the page strip: it hides the strip, sets currentPage and reloads
 * with the full-page loader.
 */
package cn.albevex.post.detail;

import android.view.View;
import android.widget.AdapterView;

/**
 * 在翻页条上点一页：收起翻页条，加载那一页
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final DetailActivity activity;

    GalleryItemClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.galleryLayout.setVisibility(View.GONE);
        activity.loadingMore = false;
        // The position is 0-based and pages are 1-based: with pageCount 5, position 7 gives 7 % 5
        // + 1 = 3.
        activity.currentPage = position % activity.pageCount + 1;
        activity.getStrategy().loadData(true);
    }
}
