/*
 * Keeps a scrolling row of title tabs in step with a ViewPager. setViewPager registers
 * PageListener and builds the tabs from the adapter; notifyDataSetChanged must be called again
 * whenever the adapter's pages change. PageListener stores the page position and scroll fraction,
 * scrolls the strip so the tab stays in view, and redraws. onDraw uses those two values to slide
 * the indicator between neighbouring tabs. Tab styling and background images are read only while
 * tabs are built, so they must be set before setViewPager or a later notifyDataSetChanged. Every
 * page callback is then forwarded to the delegate listener.
 */
package cn.albevex.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * A scrolling row of tabs, one per page of a ViewPager (the adapter's page titles), with a line
 * under the current tab that follows the pages as they scroll. A tab may have an image behind it
 * (setImgBg). Tapping a tab goes to its page, or tells the tag listener when there is one.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Told which tab was tapped. */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    /** The tabs, TextViews in page order. */
    public LinearLayout tabsContainer;

    /**
     * Must be set through setViewPager before notifyDataSetChanged runs, since that method reads
     * its adapter.
     */
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTagClickListener tagClickListener;
    /**
     * Read only in addTab. A shorter array, or null or empty entries, leaves those tabs without an
     * image.
     */
    private String[] imgBg;
    private final Paint rectPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    /**
     * Index of the page on the left during a scroll, as reported by onPageScrolled. It may be past
     * the last tab, so onDraw clamps it.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page. Only values above 0
     * move the indicator toward the next tab.
     */
    private float currentPositionOffset;
    private boolean shouldExpand;
    private boolean showDivider = true;
    private int tabBackgroundResId;
    private int tabPadding;
    /**
     * Gap kept between the strip's left edge and the current tab when scrolling, 52dp by default.
     */
    private int scrollOffset;
    private int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tab container then fills the full width when the tabs are narrower, so expanded,
        // weighted tabs can share that width.
        setFillViewport(true);
        // Without this, this ViewGroup's own onDraw is skipped and the indicator and dividers
        // never appear.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        scrollOffset = dp(52);
        rectPaint.setColor(0xFF666666);
        dividerPaint.setColor(0x1A000000);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Clamped so an empty adapter gives 0, and a pager index past the last tab points at the
        // last tab.
        currentPosition = Math.min(pager.getCurrentItem(), Math.max(0, count - 1));
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        final TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        if (tabBackgroundResId != 0) {
            tab.setBackgroundResource(tabBackgroundResId);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a tag listener set, a tap only reports the position and the pager does not
                // move.
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(position);
                } else {
                    pager.setCurrentItem(position);
                }
            }
        });
        if (imgBg != null && position < imgBg.length && imgBg[position] != null && imgBg[position].length() > 0) {
            // The image arrives asynchronously and then replaces any tabBackgroundResId background
            // already set on the tab.
            Glide.with(getContext()).load(imgBg[position]).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    tab.setBackground(resource);
                }
            });
        }
        // With shouldExpand, tabs get width 0 and equal weight, so they share the row equally.
        // Otherwise each tab is as wide as its title plus padding.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    /** The images behind the tabs, by position (URLs); taken when the tabs are built. */
    public void setImgBg(String[] urls) {
        imgBg = urls;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setOnTagClick(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        tabPadding = paddingPx;
    }

    public void setIndicatorColor(int color) {
        rectPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setScrollOffset(int scrollOffsetPx) {
        scrollOffset = scrollOffsetPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        // Math.min keeps a currentPosition beyond the last tab from reading a missing child.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Linear interpolation between the two tabs' edges. For example, tab 0 spanning 0 to 100
        // and tab 1 spanning 100 to 180 with offset 0.25 give left 25 and right 120.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        // The indicator sits on the bottom edge and is indicatorHeight (2dp) tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
        if (showDivider) {
            for (int i = 0; i < count - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                // A one-pixel divider follows every tab but the last and spans the middle half of
                // the height.
                canvas.drawRect(tab.getRight(), height / 4, tab.getRight() + 1, height * 3 / 4, dividerPaint);
            }
        }
    }

    /**
     * Scrolls so the tab at position, plus offset pixels into it, sits scrollOffset from the left
     * edge.
     */
    private void scrollToChild(int position, int offset) {
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // At the first tab with no offset, the strip scrolls to 0 instead of going scrollOffset
        // negative. For example, scrollOffset 104, tab 2 at left 300 and offset 40 give scrollX
        // 236.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        scrollTo(newScrollX, 0);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // Converts the fraction into pixels of the current tab's width, so the strip
                // scrolls smoothly as the page moves.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once a scroll settles, the strip aligns on the pager's final page with no
                // offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Until the next onPageScrolled overwrites these two values, the indicator sits fully
            // under the selected tab.
            currentPositionOffset = 0f;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
