/*
 * Loads the points mall page in a WebView that carries the app's user agent. The current uid and
 * the firstIn extra are passed as URL parameters. The back button closes the screen, and the
 * WebView is destroyed together with the activity.
 */
package cn.albevex.activity.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.StringUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 积分商城: the points mall page of the current user (extra firstIn, "1" on the first visit).
 */
public class CreditActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        findViewById(R.id.iv_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web);
        // This user agent lets the page see that it runs inside the app; see
        // BuyWapActivity.getUserAgent.
        webView.getSettings().setUserAgentString(BuyWapActivity.getUserAgent(this));
        // A plain WebViewClient keeps links inside this WebView instead of handing them to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = StringUtil.addUrlParam(ApiUrls.CREDIT_MALL, "uid", userInfoUtil.getUid());
        // The parameters are added one at a time. firstIn is null when the caller omits the extra,
        // and it is passed to addUrlParam as it is.
        webView.loadUrl(StringUtil.addUrlParam(url, "firstIn", getIntent().getStringExtra("firstIn")));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its resources are released while the
        // activity still exists.
        webView.destroy();
        super.onDestroy();
    }
}
