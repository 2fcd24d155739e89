package cn.albevex.activity;

import android.widget.AbsListView;

import cn.albevex.util.ScreenUtil;

/**
 * Shows the back-to-top button once the list has scrolled past its headers, and the tag strip
 * pinned under the title while the header copy of the tabs is out of sight.
 */
class PostsScrollListener implements AbsListView.OnScrollListener {
    final PostsListActivity activity;

    PostsScrollListener(PostsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int headers = ((android.widget.ListView) view).getHeaderViewsCount();
        // The tab header is the last header view: once it is scrolled off, the pinned copy shows.
        boolean pastTabs = firstVisibleItem >= headers;
        show(activity.tagLayout, pastTabs);
        show(activity.topBackButton, firstVisibleItem > headers + 5);
    }

    private void show(android.view.View view, boolean shown) {
        if (shown) {
            ScreenUtil.showView(activity, view);
        } else {
            ScreenUtil.hideView(activity, view);
        }
    }
}
