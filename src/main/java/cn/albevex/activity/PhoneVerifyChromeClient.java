/*
 * Mirrors the verification WebView's load progress on the activity's progress bar.
 */
package cn.albevex.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PhoneVerifyChromeClient extends WebChromeClient {
	final PhoneVerify phoneVerify;

	PhoneVerifyChromeClient(PhoneVerify phoneVerify) {
		this.phoneVerify=phoneVerify;
	}
	@Override
	public void onProgressChanged(WebView view, int progress) {

		super.onProgressChanged(view, progress);
		// Activity和Webview根据加载程度决定进度条的进度大小
		// 当加载到100%的时候 进度条自动消失
		phoneVerify.progressBar.setVisibility(View.VISIBLE);
		phoneVerify.progressBar.setProgress(progress);
		// The bar is made visible on every update, so a new load after 100 brings it back; only
		// exactly 100 hides it.
		if (progress == 100) {
			phoneVerify.progressBar.setVisibility(View.GONE);
		}
	}
}
