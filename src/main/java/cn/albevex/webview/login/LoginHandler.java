/*
 * Web login handler that requests a login code from the login-code API as soon as it is
 * constructed. It acts as both Volley listeners for its own request. A JSON response goes through
 * handleResponse, which reads the top-level code field, and any network error calls onFailed. The
 * base class holds the code until the page is ready and then loads the script from buildScript.
 */
package cn.albevex.webview.login;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import cn.albevex.android.sdk.security.Encrypt2;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.DeviceInfo;
import cn.albevex.util.StringUtil;
import cn.albevex.util.UserManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginHandler extends WebLoginHandler implements Response.ErrorListener, Response.Listener<JSONObject> {

    public LoginHandler(Activity activity, WebView webView, Object data) {
        super(activity, webView, data);
    }

    public LoginHandler(Fragment fragment, WebView webView, Object data) {
        super(fragment, webView, data);
    }

    @Override
    protected boolean isAutoLogin() {
        return true;
    }

    @Override
    protected void startLogin() {
        requestLogin(activity, data, this, this);
    }

    @Override
    protected String buildScript(String code) {
        // 转义后再拼进 JS 字符串
        String escaped = code.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, because in the other order the
        // backslash added for a quote would be doubled too. For example, a'b becomes
        // javascript:loginForMmqCode('a\'b',1);.
        return "javascript:loginForMmqCode('" + escaped + "',1);";
    }

    @Override
    protected void onNotReady() {

    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        if (response == null) {
            onFailed();
        } else {
            try {
                // getString throws if code is absent, and the catch turns that into onFailed, just
                // as a null response does.
                onCodeReceived(response.getString("code"));
            } catch (Exception e) {
                e.printStackTrace();
                onFailed();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onFailed();
    }

    public static void requestLogin(Context context, Object data, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        UserManager manager = UserManager.getInstance(context);
        HashMap<String, Object> map = new HashMap<>();
        map.put("hash", manager.getHash());
        map.put("uid", manager.getUid());
        map.put("key", "android");
        map.put("deviceuid", DeviceInfo.getInstance(context).getDeviceId());
        // The token is computed from the map once the four other entries are in it, so a new
        // parameter must be put before this line to be covered by the sign.
        map.put("sign", Encrypt2.genToken(map, 1, 9));
        String url = StringUtil.appendParams(ApiUrls.LOGIN_CODE_URL, map);
        // With a null body, JsonObjectRequest issues a GET, so every parameter travels only in the
        // URL.
        JsonObjectRequest req = new JsonObjectRequest(url, null, listener, errorListener);
        // The request is registered in VolleyManager under the handler's data object as its tag.
        VolleyManager.getInstanceWithContext(context).addTaggedRequest(req, data);
    }

}
