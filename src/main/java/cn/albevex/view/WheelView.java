/*
 * Draws a vertical option picker on a canvas and turns drags into changes of the chosen index. The
 * adapter supplies the item count and texts. currentItem is the only selection state:
 * setCurrentItem clamps it and tells the listener the old and new index. onTouchEvent adds up the
 * finger's travel in dragOffset and turns each whole row height into a step. It keeps the
 * remainder so onDraw can shift every row by it while the finger moves. Lifting the finger drops
 * the remainder, so the wheel settles on the current item.
 */
package cn.albevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of options: the chosen item sits in the middle between two lines, two items show above
 * and below it, and a vertical drag turns the wheel by whole items.
 */
public class WheelView extends View {

    /**
     * Five rows make up the measured height: the chosen one plus two above and two below.
     */
    private static final int VISIBLE_ITEMS = 5;

    private OptionWheelAdapter<?> adapter;
    private int currentItem;
    private OnWheelChangedListener changedListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private float lastY;
    /**
     * Pixels dragged past the last whole-row step, positive when the finger moved down. Every
     * drawn row is shifted by it, and it returns to 0 on lift or cancel.
     */
    private float dragOffset;

    /** Told when the chosen item changes. */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(0xe0, 0x5a, 0x8c));
        linePaint.setStrokeWidth(2);
    }

    public void setAdapter(OptionWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // The selection returns to the first item without calling the changed listener.
        currentItem = 0;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        changedListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Clamped to the adapter's items. */
    public void setCurrentItem(int index) {
        // With no items there is no range to clamp to, so currentItem keeps its value.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // For example, with 10 items an index of -3 becomes 0 and 12 becomes 9.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            if (changedListener != null) {
                changedListener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public String getItemText(int index) {
        return adapter.getItemText(index);
    }

    /**
     * The row height is twice the text size. For example, 18sp at scaledDensity 2 gives 36px text,
     * 72px rows and a 360px view.
     */
    private int itemHeight() {
        return (int) (textPaint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        // half is 3, one more than the two rows on each side, so a row sliding in during a drag is
        // drawn before it enters the visible band.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + dragOffset;
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent plus ascent (ascent is negative) centres the glyphs
            // vertically on y.
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f,
                    y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parents such as a ScrollView from taking over the drag as their own
                // scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // The cast truncates toward zero, so a step needs a full row of travel in either
                // direction. For example, with 72px rows an offset of 150 gives 2 steps and leaves
                // 6.
                int steps = (int) (dragOffset / itemHeight());
                if (steps != 0) {
                    // Dragging down shows earlier items, so the index goes down. At the ends
                    // setCurrentItem clamps, but the offset is still reduced by the full steps.
                    setCurrentItem(currentItem - steps);
                    dragOffset -= steps * itemHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
