package cn.albevex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down at its top and loads more when its end comes into view
 * (with pre-loading, a few rows before the end). Each can be turned off. The screen ends a refresh
 * with stopRefresh and a load with stopLoadMore. Views given to addHeadView go under the refresh
 * indicator in the list's one header, so the rows start at position 1.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when the user pulled to refresh or reached the end. */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PRELOAD_ROWS = 3;

    private final LinearLayout headerLayout;
    private final TextView header;
    private final TextView footer;
    private OnRefreshListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadMoreEnable = true;
    private boolean preLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, padding, 0, padding);
        header.setVisibility(GONE);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.addView(header);
        addHeaderView(headerLayout);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, padding, 0, padding);
        footer.setText("加载更多");
        LinearLayout footerLayout = new LinearLayout(context);
        footerLayout.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerLayout, null, false);
        super.setOnScrollListener(this);
    }

    /** Adds a view to the list's header, under the refresh indicator. */
    public void addHeadView(View view) {
        headerLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshListViewListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadMoreEnable(boolean enable) {
        pullLoadMoreEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPreLoadMore(boolean preLoadMore) {
        this.preLoadMore = preLoadMore;
    }

    /** Shows the refreshing indicator while the screen loads by itself. */
    public void startLoading() {
        refreshing = true;
        header.setText("正在加载…");
        header.setVisibility(VISIBLE);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setText("加载更多");
    }

    /** Back to rest: no refresh or load under way. */
    public void reset() {
        stopRefresh();
        stopLoadMore();
        downY = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    boolean farEnough = ev.getRawY() - downY > 3 * header.getPaddingTop();
                    header.setText(farEnough ? "松开刷新" : "下拉刷新");
                    header.setVisibility(ev.getRawY() > downY ? VISIBLE : GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && header.getVisibility() == VISIBLE) {
                    if ("松开刷新".contentEquals(header.getText()) && listener != null) {
                        startLoading();
                        listener.onRefresh();
                    } else {
                        header.setVisibility(GONE);
                    }
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int fromEnd = preLoadMore ? PRELOAD_ROWS : 0;
        if (pullLoadMoreEnable && !loadingMore && !refreshing && listener != null && visibleItemCount > 0
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount - fromEnd) {
            loadingMore = true;
            footer.setText("正在加载…");
            listener.onLoadMore();
        }
    }
}
