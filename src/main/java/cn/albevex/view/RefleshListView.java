package cn.albevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-down refresh (a header that grows as it is pulled from the top) and load-more
 * (a footer that loads the next page when the last rows come into view, or a few rows before
 * that with pre-load) as the user scrolls.
 */
public class RefleshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Both at once: refresh and load-more. */
    public interface IReflashListener {
        void onRefresh();

        void onLoadingMore();
    }

    private static final int PRE_LOAD_ROWS = 3;

    private final TextView header;
    private final TextView footer;
    private final int headerHeight;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreable = true;
    private boolean preLoadMore;
    private boolean mIsLoadMore;
    private boolean refreshing;
    private float downY = -1;
    private boolean scrolling;

    public RefleshListView(Context context) {
        this(context, null);
    }

    public RefleshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (48 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setHeight(0);
        header.setText("下拉刷新");
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setHeight(headerHeight);
        footer.setVisibility(GONE);
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshListener(final IReflashListener listener) {
        refreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        };
        loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onLoadingMore();
            }
        };
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Whether pulling down refreshes. */
    public void setRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** Whether reaching the end loads more; false when the last page is in. */
    public void setLoadMoreable(boolean loadMoreable) {
        this.loadMoreable = loadMoreable;
        if (!mIsLoadMore) {
            footer.setVisibility(GONE);
        }
    }

    /** Loads the next page a few rows before the end. */
    public void setPreLoadMore(boolean preLoadMore) {
        this.preLoadMore = preLoadMore;
    }

    /** Whether a load-more is under way. */
    public void setmIsLoadMore(boolean isLoadMore) {
        mIsLoadMore = isLoadMore;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        header.setHeight(0);
    }

    public void stopLoadMore() {
        mIsLoadMore = false;
        footer.setVisibility(GONE);
    }

    /** Ends a refresh and a load-more, whichever is under way. */
    public void resetState() {
        stopRefresh();
        stopLoadMore();
    }

    /** The footer says there is nothing more, and the end no longer loads. */
    public void showNoMoreData() {
        loadMoreable = false;
        footer.setText("没有更多了");
        footer.setVisibility(VISIBLE);
    }

    /** Hides the footer after a load-more or the no-more notice. */
    public void resetFooter() {
        mIsLoadMore = false;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshEnabled && !refreshing && refreshListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0 && getFirstVisiblePosition() == 0) {
                        downY = ev.getY();
                    }
                    if (downY >= 0) {
                        int pulled = (int) ((ev.getY() - downY) / 2);
                        if (pulled > 0) {
                            header.setHeight(pulled);
                            header.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (downY >= 0 && (ev.getY() - downY) / 2 >= headerHeight) {
                        refreshing = true;
                        header.setHeight(headerHeight);
                        header.setText("正在刷新…");
                        refreshListener.onRefresh();
                    } else {
                        header.setHeight(0);
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Only the user's scrolling loads more, not a layout pass after a page came in.
        if (!scrolling || loadMoreListener == null || !loadMoreable || mIsLoadMore || refreshing || rows <= 0) {
            return;
        }
        int lastVisible = firstVisibleItem + visibleItemCount;
        if (lastVisible >= totalItemCount - (preLoadMore ? PRE_LOAD_ROWS : 0)) {
            mIsLoadMore = true;
            footer.setText("正在加载…");
            footer.setVisibility(VISIBLE);
            loadMoreListener.onLoadMore();
        }
    }
}
