/*
 * Coordinates fetching a login code with the moment a WebView page can accept it. Subclasses send
 * a request in startLogin and report back through onCodeReceived or onFailed. The code waits in
 * pendingCode and becomes a javascript: URL only after onReady, so the response and readiness may
 * arrive in either order. The started flag lets only one request run at a time across start,
 * onResume and the result callbacks.
 */
package cn.albevex.webview.login;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

public abstract class WebLoginHandler {

    protected Object data;
    protected WebView webView;
    private String pendingCode;
    private boolean started;
    private boolean ready;
    protected int flags;
    protected Activity activity;
    protected Fragment fragment;

    public WebLoginHandler(Activity activity, WebView webView, Object data) {
        this(activity, null, webView, data, 136);
    }

    public WebLoginHandler(Fragment fragment, WebView webView, Object data) {
        this(fragment, webView, data, 136);
    }

    public WebLoginHandler(Fragment fragment, WebView webView, Object data, int flags) {
        this(fragment.getActivity(), fragment, webView, data, flags);
    }

    private WebLoginHandler(Activity activity, Fragment fragment, WebView webView, Object data, int flags) {
        this.activity = activity;
        this.fragment = fragment;
        this.webView = webView;
        this.data = data;
        this.flags = flags;
        // start() runs inside the constructor, so isAutoLogin and startLogin of a subclass execute
        // before that subclass's own fields are set; they can rely only on the fields assigned
        // above.
        start();
    }

    public boolean isLoginUrl(String url) {
        return isEnabled() && url != null && url.startsWith("q://loginwap");
    }

    protected boolean isEnabled() {
        return true;
    }

    public void start() {
        if (isEnabled() && isAutoLogin()) {
            runOnce();
        }
    }

    private void runOnce() {
        if (!started) {
            started = true;
            startLogin();
        }
    }

    protected final void onCodeReceived(String code) {
        pendingCode = code;
        if (ready) {
            loadPendingUrl();
        }
        // started is cleared after every result, success or failure, so the next onResume sends a
        // fresh request.
        started = false;
    }

    protected final void onFailed() {
        // A null code wipes any earlier pending code, and loadPendingUrl then does nothing.
        onCodeReceived(null);
    }

    protected abstract boolean isAutoLogin();

    protected abstract void startLogin();

    public void onResume() {
        if (isEnabled()) {
            if (isAutoLogin()) {
                runOnce();
            } else {
                onNotReady();
            }
        }
    }

    protected abstract void onNotReady();

    private void loadPendingUrl() {
        // pendingCode is cleared only after a script was loaded, so with a null WebView or an
        // empty script it waits for a later onReady.
        if (!TextUtils.isEmpty(pendingCode)) {
            String script = buildScript(pendingCode);
            if (!TextUtils.isEmpty(script) && webView != null) {
                webView.loadUrl(script);
                pendingCode = null;
            }
        }
    }

    protected abstract String buildScript(String code);

    public void onReady() {
        if (!ready) {
            ready = true;
        }
        loadPendingUrl();
    }

}
