/*
 * Draws one dot per page, centred in the view, and shows the selected page's dot in solid white.
 * The page count comes only from setmPageCount. The highlight comes from onPageSelected on the
 * pager passed to setViewPager, which also forwards every pager callback to the listener set with
 * setOnPageChangeListener. After the count changes, call refresh so the view measures its new
 * width.
 */
package cn.albevex.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下的圆点，当前页实心白点
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 3dp and the gap between neighbouring dot edges is 8dp, both converted to
     * pixels once here.
     */
    private final float radius;
    private final float gap;
    private int mPageCount;
    private int current;
    /**
     * Read each time a callback fires, so it can be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * 页面变化转给这个监听（圆点先更新）
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setmPageCount(int pageCount) {
        this.mPageCount = pageCount;
    }

    /**
     * 页数变化后重画，回到第一个点
     */
    public void refresh() {
        // The first dot stays highlighted, whatever page the pager shows, until the next
        // onPageSelected.
        current = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is n dots plus n-1 gaps. For example, density 2 and 4 pages give radius 6 and
        // gap 16, so 4*12 + 3*16 = 96px plus padding. With 0 pages, Math.max leaves just the
        // padding.
        int width = (int) (mPageCount * 2 * radius + Math.max(0, mPageCount - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = mPageCount * 2 * radius + Math.max(0, mPageCount - 1) * gap;
        // Starts at the first dot's centre, so the row stays centred when the view is wider than
        // measured. For example, width 200 with total 96 puts the first centre at 52 + 6 = 58.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mPageCount; i++) {
            // Unselected dots are white with 0x80 alpha.
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
