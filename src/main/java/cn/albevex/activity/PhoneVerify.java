/*
 * Shows the phone binding page in a WebView with JavaScript and DOM storage on and caching off,
 * and hands a PhoneVerifyCodeCallback to PassportUtil.load when the screen opens.
 * ProgressWebChromeClient drives the progress bar and turns JavaScript confirm() calls into a
 * native ConfirmDialog whose answer is returned through JsConfirmCallback. The close text, the
 * back key and closeWebView all end in onBackPressed, and onDestroy stops and destroys the
 * WebView.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.albevex.activity.web.KitkatCompatWebview;
import cn.albevex.activityparts.utils.PassportUtil;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.view.ConfirmDialog;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class PhoneVerify extends BaseActivity implements View.OnClickListener {

	private WebSettings webSettings;
	ProgressBar progressBar;
	KitkatCompatWebview webView;
	private TextView closeText;
	private ImageView shareImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_detail);
		initWebView();
		PassportUtil.load(this, new PhoneVerifyCodeCallback(this));
	}

	private void initWebView() {
		((TextView) findViewById(R.id.title)).setText("手机绑定");
		closeText = (TextView) findViewById(R.id.tv_close);
		closeText.setOnClickListener(this);
		shareImage = (ImageView) findViewById(R.id.share_img);
		shareImage.setVisibility(View.INVISIBLE);
		webView = (KitkatCompatWebview) findViewById(R.id.bshare_web);
		progressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
		webView.setWebChromeClient(new ProgressWebChromeClient());
		// Form data and cache are wiped before anything loads; together with
		// setSaveFormData(false) and LOAD_NO_CACHE below, pages are fetched from the network
		// rather than from cache.
		webView.clearFormData();
		webView.clearCache(true);
		webView.setOnTouchListener(new PhoneVerifyTouchListener(this));

		webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setDomStorageEnabled(true);
		webSettings.setSaveFormData(false);// 是否保存表单数据
		webSettings.setSupportZoom(true);// 是否可以缩放，默认true
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);// 设置可以访问文件， 默认true
		webSettings.setJavaScriptEnabled(true);// 支持JS
		webView.setWebViewClient(new PhoneVerifyWebViewClient(this));
	}
	
	class ProgressWebChromeClient extends WebChromeClient {
		private ProgressWebChromeClient() {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar is made visible on every progress step and hidden only at exactly 100, so a
			// new load shows it again.
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Js的Confirm函数
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			ConfirmDialog dialog = new ConfirmDialog(PhoneVerify.this, new JsConfirmCallback(this,result));
			dialog.showDialog("", message, getString(android.R.string.cancel),
					getString(android.R.string.ok), false, true);
			// Returning true tells the WebView the app handles the prompt, so the page waits until
			// JsConfirmCallback resolves result.
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The null check covers the case where closeWebView has already destroyed the view and
		// cleared the field.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Stops the WebView and clears its history, form data, cache and child views, then destroys it
	 * and clears the field so onDestroy skips it. An exception is only printed, and onBackPressed
	 * runs either way.
	 */
	final void closeWebView() {
		if (webView != null) {
			try {
				webView.stopLoading();
				webView.clearHistory();
				webView.clearFormData();
				webView.clearCache(true);
				webView.removeAllViews();
				webView.clearView();
				webView.destroy();
				webView = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_close:
			// The soft keyboard is hidden before leaving so it does not stay on screen after the
			// page closes.
			KeyboardUtil.hideKeyboard(PhoneVerify.this);
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
