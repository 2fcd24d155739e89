package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The short notice of credit points the user just earned ("积分+2"), shown over the top of the
 * given view.
 */
public class CreditToast {

	private static final int DURATION = 2000;

	private final Context context;

	public CreditToast(Context context) {
		this.context = context;
	}

	/** Shows the credit that came with the screen's intent (extra "credit"), if any. */
	public void show(View anchor) {
		if (context instanceof Activity) {
			String credit = ((Activity) context).getIntent().getStringExtra("credit");
			if (!StringUtil.isEmpty(credit) && !"0".equals(credit)) {
				show(anchor, credit);
			}
		}
	}

	public void show(View anchor, String credit) {
		show(anchor, " 积分+" + credit, DURATION);
	}

	/** The credit of a login: the daily first login earns points. */
	public void show(View anchor, String credit, boolean login) {
		show(anchor, (login ? " 登录" : "") + " 积分+" + credit, DURATION);
	}

	/** Shows the text as it is, for duration ms. */
	public void show(View anchor, String text, int duration) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setTextSize(15);
		view.setBackgroundColor(0xCCFF5C8A);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad / 2, pad, pad / 2);
		final Toast toast = new Toast(context.getApplicationContext());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + pad);
		toast.show();
		anchor.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}
}
