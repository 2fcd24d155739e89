/*
 * Builds a title row above a thin underline and keeps both in step with a ViewPager. setTitles
 * creates one equal-width cell per title, each with an optional hidden dot, and tapping a cell
 * moves the pager. setViewPager registers a listener that slides the underline during scrolls and
 * recolours the titles on selection, then forwards each callback to the listener. current is the
 * one selection state that both colouring and underline placement read. setShowDot and
 * setWhichView are read only while setTitles builds new cells, so they must be set before it.
 */
package cn.albevex.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab titles of a ViewPager: one title per page in a row, the current one in the select colour
 * with an underline that follows the pages as they scroll. A tab may carry a small count dot.
 */
public class PagerTagTitle extends LinearLayout {

    /** Told when a page is selected; the scroll callbacks are optional. */
    public interface OnScrollTitlePageChangeListener {
        void onPageSelected(int position);

        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        default void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Height 0 with weight 1 lets the titles take all the height the underline leaves.
     */
    private final LinearLayout tabRow;
    /**
     * Starts 0 wide. moveUnderLine sets its width to one tab and places it with translationX.
     */
    private final ImageView underLine;
    private TextView[] titleViews = new TextView[0];
    private View[] dotViews = new View[0];
    private ViewPager viewPager;
    private OnScrollTitlePageChangeListener listener;
    private int textNormalColor = Color.GRAY;
    private int textSelectColor = Color.BLACK;
    private int current;
    private boolean showDot;
    /**
     * Read only in setTitles. Entries equal to 1 give a count dot, and any other value gives a
     * plain dot.
     */
    private int[] whichView;

    public PagerTagTitle(Context context) {
        this(context, null);
    }

    public PagerTagTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        underLine = new ImageView(context);
        underLine.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(underLine, new LayoutParams(0, dp(2)));
    }

    public void setTagUnderLine(int resId) {
        underLine.setImageResource(resId);
    }

    public void setTextNormalColor(int color) {
        textNormalColor = color;
        updateColors();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateColors();
    }

    public void setDividerColorResource(int colorRes) {
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(getResources().getColor(colorRes));
        divider.setSize(1, 1);
        // A 1x1 drawable is shown only between cells, as a one-pixel line whose height stretches
        // with the row.
        tabRow.setDividerDrawable(divider);
        tabRow.setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    /** How each tab's dot looks, in tab order: 1 a count, 0 a plain dot without text. */
    public void setWhichView(int[] whichView) {
        this.whichView = whichView;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    /** The dot of each tab (TextViews, hidden until given a count), in tab order. */
    public View[] getDotView() {
        return dotViews;
    }

    /** Sets the titles; the same number of titles again only changes their texts. */
    public void setTitles(String[] titles) {
        // With the same count, the existing cells, dots and click handlers stay, so a changed
        // setShowDot or setWhichView is not applied. Two empty arrays also return here.
        if (titles.length == titleViews.length) {
            for (int i = 0; i < titles.length; i++) {
                titleViews[i].setText(titles[i]);
            }
            return;
        }
        tabRow.removeAllViews();
        titleViews = new TextView[titles.length];
        dotViews = new View[titles.length];
        for (int i = 0; i < titles.length; i++) {
            FrameLayout cell = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            cell.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            final int index = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            if (showDot) {
                // With no whichView every dot shows a count. With one, only entries equal to 1 do,
                // and tabs beyond its length get plain dots. For example, {1, 0} with 3 titles
                // gives count, plain, plain.
                boolean count = whichView == null || (i < whichView.length && whichView[i] == 1);
                TextView dot = new TextView(getContext());
                dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                dot.setTextColor(Color.WHITE);
                dot.setGravity(Gravity.CENTER);
                dot.setBackgroundDrawable(new ColorDrawable(Color.RED));
                dot.setVisibility(GONE);
                // Count dots wrap their text, while plain dots are a fixed 8dp square.
                int size = count ? FrameLayout.LayoutParams.WRAP_CONTENT : dp(8);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
                lp.setMargins(0, dp(4), dp(8), 0);
                cell.addView(dot, lp);
                // Without showDot this entry stays null, so getDotView can return null entries.
                dotViews[i] = dot;
            }
            titleViews[i] = title;
            tabRow.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // current is kept from before. If it is past the new titles, no title gets the select
        // colour.
        updateColors();
        requestLayout();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                moveUnderLine(position, positionOffset);
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setOnScrollTitlePageChangeListener(OnScrollTitlePageChangeListener listener) {
        this.listener = listener;
    }

    /** Shows page index; its title is selected at once, even when it is the pager's page already. */
    public void setInitCurrentItem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        // Selects directly, so the colours and underline update with no pager set or when the
        // pager is already on index. The listener is not called from here.
        select(index);
    }

    private void select(int index) {
        current = index;
        updateColors();
        moveUnderLine(index, 0);
    }

    private void updateColors() {
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setTextColor(i == current ? textSelectColor : textNormalColor);
        }
    }

    private void moveUnderLine(int position, float offset) {
        if (titleViews.length == 0) {
            return;
        }
        // Integer division. For example, width 1080 with 4 titles gives 270px tabs, and position 1
        // with offset 0.5 moves the underline to 405. Before layout, the width is 0 and so is the
        // tab.
        int tabWidth = getWidth() / titleViews.length;
        // The layout params change only when the width differs, so scroll frames do not request a
        // layout each time.
        if (underLine.getLayoutParams().width != tabWidth) {
            underLine.getLayoutParams().width = tabWidth;
            underLine.requestLayout();
        }
        underLine.setTranslationX(tabWidth * (position + offset));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after the current layout pass, so the underline's width change is laid out in a
        // pass of its own.
        post(new Runnable() {
            @Override
            public void run() {
                moveUnderLine(current, 0);
            }
        });
    }

    private int dp(int value) {
        // Truncates without rounding. For example, at density 1.5, 2dp gives 3px and 8dp gives
        // 12px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
