package cn.albevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Pull refresh around a list or grid (its child): pulling down at the top asks the header listener
 * to refresh, pulling up at the end asks the footer listener for more (while pull-up is on). Each
 * stays busy until its complete method is called.
 */
public class PullToRefreshEveryView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshEveryView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshEveryView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean ispullup;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private float downY;
    private final int pullDistance;

    public PullToRefreshEveryView(Context context) {
        this(context, null);
    }

    public PullToRefreshEveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /** Whether pulling up at the end loads more. */
    public void setIspullup(boolean ispullup) {
        this.ispullup = ispullup;
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dy > pullDistance && atTop()) {
                    refreshHeader();
                } else if (-dy > pullDistance && atEnd()) {
                    refreshFooter();
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void refreshHeader() {
        if (!headerRefreshing && !footerRefreshing && headerListener != null) {
            headerRefreshing = true;
            headerListener.onHeaderRefresh(this);
        }
    }

    private void refreshFooter() {
        if (ispullup && !headerRefreshing && !footerRefreshing && footerListener != null) {
            footerRefreshing = true;
            footerListener.onFooterRefresh(this);
        }
    }

    private AbsListView list() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
        }
        return null;
    }

    private boolean atTop() {
        AbsListView list = list();
        return list == null || list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    private boolean atEnd() {
        AbsListView list = list();
        if (list == null || list.getChildCount() == 0) {
            return false;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
