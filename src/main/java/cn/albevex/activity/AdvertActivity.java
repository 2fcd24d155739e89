/*
 * Shows the page behind a splash ad in a WebView, full screen when the launch asks for it. The
 * close button, or back with no web history left, starts the home screen and finishes this one.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.albevex.util.ActivityRouter;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * The page behind a splash ad. Launch opens it in place of the home screen when the user taps the
 * ad (extras "url" and "gotofullscreen"), so closing it goes on to the home screen.
 */
public class AdvertActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra defaults to false, so without it the status bar stays.
		if (getIntent().getBooleanExtra("gotofullscreen", false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.activity_advert);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links the page follows inside this WebView instead of
		// handing them to a browser.
		webView.setWebViewClient(new WebViewClient());
		findViewById(R.id.iv_close).setOnClickListener(this);
		String url = getIntent().getStringExtra("url");
		// A missing or empty url leaves the WebView blank; the close button still leads home.
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}

	/**
	 * The home screen is started before this one finishes, so the user goes on to home and not
	 * back to whatever lay beneath.
	 */
	void goHome() {
		ActivityRouter.getInstance().startActivity(this, MMHomeActivity.class);
		finish();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.iv_close) {
			goHome();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first walks the page's own history and leaves for home only from its first
			// page. Returning true consumes the key, so the default back handling never runs.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				goHome();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}
}
