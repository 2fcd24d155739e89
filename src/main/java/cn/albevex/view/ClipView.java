package cn.albevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame of HeadImage: the screen is dimmed except a frame 5 px in from each side, as tall
 * as w2hValue times its width and centred, with a white border. HeadImage cuts out what shows
 * inside it.
 */
public class ClipView extends View {

    private float w2hValue = 1f;
    private final Paint shade = new Paint();
    private final Paint border = new Paint();

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.argb(0xaa, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
    }

    /** Height over width of the frame. */
    public void setW2hValue(float w2hValue) {
        this.w2hValue = w2hValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float frameHeight = (width - 10) * w2hValue;
        float top = (height - frameHeight) / 2;
        float bottom = top + frameHeight;
        canvas.drawRect(0, 0, width, top, shade);
        canvas.drawRect(0, bottom, width, height, shade);
        canvas.drawRect(0, top, 5, bottom, shade);
        canvas.drawRect(width - 5, top, width, bottom, shade);
        canvas.drawRect(5, top, width - 5, bottom, border);
    }
}
