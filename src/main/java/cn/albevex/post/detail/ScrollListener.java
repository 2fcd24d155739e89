/*
 * Runs on every scroll callback: it keeps the page indicator in step with the visible floors and
 * toggles the back-to-top button.
 */
package cn.albevex.post.detail;

import android.widget.AbsListView;

import cn.albevex.util.ListScrollUtil;
import cn.albevex.util.ScreenUtil;

/**
 * 滚动时更新页码，滚过第一屏后显示"回到顶部"
 */
class ScrollListener implements AbsListView.OnScrollListener {
    final DetailActivity activity;

    ScrollListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The indicator is only updated while galleryAdapter is non-null.
        if (activity.galleryAdapter != null) {
            activity.updatePageIndicator(view, firstVisibleItem, visibleItemCount);
        }
        // Checked on every onScroll call, so the button shows or hides as soon as the list crosses
        // the first screen.
        if (ListScrollUtil.isScrolledPast(view, firstVisibleItem)) {
            ScreenUtil.showView(activity, activity.topBackButton);
        } else {
            ScreenUtil.hideView(activity, activity.topBackButton);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
