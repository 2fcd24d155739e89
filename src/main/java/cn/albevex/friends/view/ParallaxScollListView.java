/*
 * Tracks a pull-down at the list's top by stretching the header picture's layout height by half
 * the finger's travel, capped at a maximum that setViewsBounds sets once. Releasing at the cap
 * calls onRefresh and keeps the list refreshing until stopRefresh. The list also listens to its
 * own scrolling. During a user scroll that reaches the end, or PRE_LOAD_ROWS before it when
 * preLoadMore is set, it shows a footer and calls onLoadMore once, until stopRefresh or
 * setLoadMoreable clears the flag. Nothing stretches until setParallaxImageView and setViewsBounds
 * have both run.
 */
package cn.albevex.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list under a profile header whose picture stretches when the list is pulled down at its top;
 * pulled far enough, it refreshes (the header's circle progress shows until stopRefresh). Near
 * its end it loads more as the user scrolls.
 */
public class ParallaxScollListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Told whenever the list scrolls. */
    public interface ListViewScrollListener {
        void onScrollChanged();
    }

    /**
     * The number of rows before the end at which loading starts when preLoadMore is on.
     */
    private static final int PRE_LOAD_ROWS = 3;

    private View parallaxView;
    private View circleProgress;
    /**
     * Stays -1 until setViewsBounds reads a laid-out height. onTouchEvent stretches nothing while
     * it is not positive.
     */
    private int imageHeight = -1;
    private int maxImageHeight = -1;
    /**
     * The finger's y where the pull began, or -1 when no pull is being tracked.
     */
    private float downY = -1;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreable = true;
    private boolean preLoadMore;
    /**
     * True from the start of a user or fling scroll until the list goes idle. onScroll loads more
     * only then, not on scroll callbacks caused by layout.
     */
    private boolean scrolling;
    private final TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private ListViewScrollListener scrollListener;

    public ParallaxScollListView(Context context) {
        this(context, null);
    }

    public ParallaxScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // The footer is 48 dp tall, so 96 px at density 2. It is added as a non-selectable footer.
        footer.setHeight((int) (48 * getResources().getDisplayMetrics().density));
        footer.setText("正在加载…");
        footer.setVisibility(GONE);
        addFooterView(footer, null, false);
        // The list is its own scroll listener. AbsListView keeps only one, so a later
        // setOnScrollListener call would replace this one and stop both load-more and the
        // ListViewScrollListener calls.
        super.setOnScrollListener(this);
    }

    /** The progress that shows while refreshing. */
    public void setCircleProgress(View progress) {
        circleProgress = progress;
        progress.setVisibility(GONE);
    }

    /** The header picture that stretches. */
    public void setParallaxImageView(View view) {
        parallaxView = view;
    }

    /** Once laid out: the picture may stretch to (1 + zoomRatio) times its height. */
    public void setViewsBounds(double zoomRatio) {
        // Only the first call with a laid-out header counts. A 300 px picture with zoomRatio 0.5
        // may stretch to 450 px; later calls change nothing.
        if (parallaxView != null && imageHeight < 0 && parallaxView.getHeight() > 0) {
            imageHeight = parallaxView.getHeight();
            maxImageHeight = (int) (imageHeight * (1 + zoomRatio));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setListViewScrollListener(ListViewScrollListener listener) {
        scrollListener = listener;
    }

    public void setPreLoadMore(boolean preLoadMore) {
        this.preLoadMore = preLoadMore;
    }

    /** Whether reaching the end loads more; false when the last page is in. */
    public void setLoadMoreable(boolean loadMoreable) {
        this.loadMoreable = loadMoreable;
        // This also ends any load-more in progress and hides the footer.
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    /** Ends a refresh, and a load-more under way. */
    public void stopRefresh() {
        refreshing = false;
        loadingMore = false;
        footer.setVisibility(GONE);
        if (circleProgress != null) {
            circleProgress.setVisibility(GONE);
        }
    }

    /** How far the list has scrolled past the top of its header (the whole header once it is out of sight). */
    public float getHeaderViewBottom() {
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        // While the header row is on screen, this is how far its top sits above the list, for
        // example 120 for a top of -120. Once the header is gone, it is the first row's height
        // plus the list's height, which is more than any scroll within the header.
        return getFirstVisiblePosition() == 0 ? -first.getTop() : first.getHeight() + getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (parallaxView != null && imageHeight > 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull is tracked only if it starts with the list at its very top.
                    downY = atTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A scroll that reaches the top in the middle of a gesture starts tracking
                    // from that point.
                    if (downY < 0 && atTop()) {
                        downY = ev.getY();
                    }
                    if (downY >= 0 && ev.getY() > downY) {
                        // The picture grows by half the finger's travel. From 300 px, a 200 px
                        // drag gives 400 px, and any drag past 300 px stays at the 450 px cap.
                        setImageHeight(Math.min(maxImageHeight, imageHeight + (int) ((ev.getY() - downY) / 2)));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // This is read before the height is reset. Only a release at the cap starts a
                    // refresh, and never while one is already running.
                    boolean far = parallaxView.getLayoutParams().height >= maxImageHeight;
                    setImageHeight(imageHeight);
                    downY = -1;
                    if (far && !refreshing && refreshListener != null) {
                        refreshing = true;
                        if (circleProgress != null) {
                            circleProgress.setVisibility(VISIBLE);
                        }
                        refreshListener.onRefresh();
                    }
                    break;
                default:
                    break;
            }
        }
        // The event always reaches the list as well, so it still scrolls.
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        // The list is at the top when the first row is position 0 and its top is not above the
        // list, or when there are no rows at all.
        return getFirstVisiblePosition() == 0 && (getChildAt(0) == null || getChildAt(0).getTop() >= 0);
    }

    private void setImageHeight(int height) {
        ViewGroup.LayoutParams params = parallaxView.getLayoutParams();
        params.height = height;
        parallaxView.setLayoutParams(params);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScrollChanged();
        }
        // Header and footer rows, including the loading footer, are not counted as data, so an
        // empty list never loads more.
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (!scrolling || loadMoreListener == null || !loadMoreable || loadingMore || refreshing || rows <= 0) {
            return;
        }
        // With 23 items and preLoadMore on, loading starts once first plus visible reaches 20, for
        // example 15 + 6; without preLoadMore, it starts at 23. The loadingMore flag blocks repeat
        // calls.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - (preLoadMore ? PRE_LOAD_ROWS : 0)) {
            loadingMore = true;
            footer.setVisibility(VISIBLE);
            loadMoreListener.onLoadMore();
        }
    }
}
