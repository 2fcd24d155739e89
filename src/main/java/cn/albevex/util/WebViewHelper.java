package cn.albevex.util;

import android.app.Activity;
import android.webkit.WebView;

import cn.albevex.webview.login.MmqLoginHandler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Map;

/**
 * Loads pages into a web view, and logs the current account into the Q&amp;A pages: the page is
 * given a login code from the server through its loginForMmqCode(code, index) function.
 */
public class WebViewHelper {

    private String index;

    /** Loads the URL with the extra request headers (null: none). */
    public static void loadUrl(WebView webView, Map<String, String> headers, String url) {
        if (headers == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    /** Logs a logged-in user into the page at the given place; a guest stays a guest. */
    public void checkLogin(Activity activity, WebView webView, Object tag, String index) {
        this.index = index;
        if (!StringUtil.isEmpty(UserManager.getInstance(activity).getUid())) {
            sendCode(activity, webView, tag);
        }
    }

    /** Back from the login screen: logs the user into the page if the login succeeded. */
    public void onLoginResult(Activity activity, WebView webView, Object tag) {
        checkLogin(activity, webView, tag, index);
    }

    private void sendCode(Activity activity, final WebView webView, Object tag) {
        MmqLoginHandler.requestLogin(activity, tag, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if ("200".equals(response.optString("code"))) {
                    JSONObject result = response.optJSONObject("result");
                    String code = result == null ? "" : result.optString("code");
                    if (!StringUtil.isEmpty(code)) {
                        String escaped = code.replace("\\", "\\\\").replace("'", "\\'");
                        webView.loadUrl("javascript:loginForMmqCode('" + escaped + "'," + index + ");");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d("WebViewHelper", "login code failed: " + error);
            }
        });
    }
}
