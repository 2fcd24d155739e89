/*
 * Turns banner pages automatically with one Runnable posted on the view's own message queue. Two
 * flags gate it: start and stop set started, while pause, resume and handleScrollState set paused.
 * schedule posts the next turn only when started is set and paused is not. Each run turns one page
 * and posts itself again. Attaching to the window reschedules it, and detaching removes it. Taps
 * are detected alongside normal touch dispatch and report the current page index.
 */
package cn.albevex.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager：start后每隔4秒翻到下一页（最后一页之后回到第一页），手指拖动时暂停；
 * 点一下报告当前页
 */
public class CarouselViewPager extends ViewPager {
    private static final long INTERVAL = 4000;

    private boolean started;
    private boolean paused;
    private OnBannerItemClickListener itemClickListener;
    private final GestureDetector tapDetector;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With zero or one page nothing turns, but the runnable still posts itself every 4
            // seconds, so turning begins once the adapter has more pages.
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // The modulo wraps after the last page. With 3 pages the index goes 0, 1, 2, 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public CarouselViewPager(Context context) {
        this(context, null);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemClickListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
                    itemClickListener.onBannerItemClick(CarouselViewPager.this, getCurrentItem());
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first, but its result is ignored, so tap detection never
        // keeps the pager from handling swipes.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 开始轮播
     */
    public void start() {
        started = true;
        paused = false;
        schedule();
    }

    /**
     * 暂停轮播，resume后继续
     */
    public void pause() {
        paused = true;
        removeCallbacks(nextPage);
    }

    public void resume() {
        paused = false;
        schedule();
    }

    /**
     * 停止轮播，start后才重新开始
     */
    public void stop() {
        started = false;
        removeCallbacks(nextPage);
    }

    /**
     * 由页面滚动状态调用：拖动时暂停，停下后继续
     */
    public void handleScrollState(int state) {
        if (state == SCROLL_STATE_DRAGGING) {
            pause();
        } else if (state == SCROLL_STATE_IDLE && paused) {
            resume();
        }
    }

    private void schedule() {
        // Removing first keeps at most one turn pending, so repeated start or resume calls do not
        // make the carousel turn faster.
        removeCallbacks(nextPage);
        if (started && !paused) {
            postDelayed(nextPage, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching restarts the full 4-second wait, but only while started is set and paused is
        // not.
        schedule();
    }
}
