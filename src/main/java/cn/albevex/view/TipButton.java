package cn.albevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A tab of the home screen's bottom bar that can show a red dot in its top right corner.
 */
public class TipButton extends RadioButton {

	private boolean tipOn;
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint.setColor(Color.RED);
	}

	public void setTipOn(boolean on) {
		tipOn = on;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tipOn) {
			float radius = 4 * getResources().getDisplayMetrics().density;
			canvas.drawCircle(getWidth() / 2f + 3 * radius, 2 * radius, radius, dotPaint);
		}
	}
}
