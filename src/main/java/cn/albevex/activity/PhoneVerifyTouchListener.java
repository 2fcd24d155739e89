/*
 * Gives the WebView focus on any touch so its input fields can take typing, and returns false so
 * the touch still reaches the view's normal handling.
 */
package cn.albevex.activity;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class PhoneVerifyTouchListener implements View.OnTouchListener{
	final PhoneVerify phoneVerify;
	PhoneVerifyTouchListener(PhoneVerify phoneVerify){
		this.phoneVerify=phoneVerify;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		phoneVerify.webView.requestFocus();
		return false;
	}
}
