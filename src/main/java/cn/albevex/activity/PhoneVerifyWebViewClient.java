/*
 * Watches the verification WebView's navigation for the success URL; a match sets RESULT_OK and
 * closes the web view.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.albevex.util.ApiUrls;

class PhoneVerifyWebViewClient extends WebViewClient{
	final PhoneVerify phoneVerify;
	
	PhoneVerifyWebViewClient(PhoneVerify phoneVerify) {
		this.phoneVerify=phoneVerify;
	}
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

    	// The check is a substring match, and the URL is still passed on to the default handling
    	// afterwards.
    	if(url != null && url.contains(ApiUrls.PHONE_VERIFY_SUCCESS_URL)){
    		phoneVerify.setResult(Activity.RESULT_OK);
    		phoneVerify.closeWebView();
    	}
    	
        return super.shouldOverrideUrlLoading(view, url);
    }
}
