/*
 * Shows MustBuyFragment's back-to-top view once ListScrollUtil reports the list scrolled past,
 * given the first visible position i, and hides it otherwise.
 */
package cn.albevex.fragment;

import android.widget.AbsListView;

import cn.albevex.util.ListScrollUtil;
import cn.albevex.util.ScreenUtil;

class MustBuyScrollListener implements AbsListView.OnScrollListener {

    final MustBuyFragment fragment;

    MustBuyScrollListener(MustBuyFragment mustbuyfragment) {
        fragment = mustbuyfragment;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        if (ListScrollUtil.isScrolledPast(abslistview, i)) {
            ScreenUtil.showView(fragment.getActivity(), fragment.backTopView);
            return;
        } else {
            ScreenUtil.hideView(fragment.getActivity(), fragment.backTopView);
            return;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // 1 is AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, so only a scroll driven by
        // touch is passed to ListScrollUtil.onTouchScroll.
        if (i == 1) {
            ListScrollUtil.onTouchScroll(abslistview);
        }
    }
}
