/*
 * Web login handler that requests a code from the MMQ code API as soon as it is constructed,
 * sending the app version name and a deviceid field. The response must carry code "200", and the
 * login code is then read from the nested result object and passed to onCodeReceived. Any other
 * code fails the login and shows the server's msg in a toast. Network errors and JSON exceptions
 * also call onFailed.
 */
package cn.albevex.webview.login;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import cn.albevex.android.sdk.security.Encrypt2;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.AppInfo;
import cn.albevex.util.DeviceInfo;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UserManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class MmqLoginHandler extends WebLoginHandler implements Response.ErrorListener, Response.Listener<JSONObject> {

    public MmqLoginHandler(Activity activity, WebView webView, Object data) {
        super(activity, webView, data);
    }

    @Override
    protected String buildScript(String code) {
        // 转义后再拼进 JS 字符串
        String escaped = code.replace("\\", "\\\\").replace("'", "\\'");
        // Uses the same escaping and the same page call, loginForMmqCode with argument 1, as the
        // other login handler.
        return "javascript:loginForMmqCode('" + escaped + "',1);";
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
                // Succeeds only when code equals the string "200"; the login code sits under
                // result.code, so {"code":"200","result":{"code":"x"}} passes x on.
                if ("200".equals(response.getString("code"))) {
                    onCodeReceived(response.getJSONObject("result").getString("code"));
                } else {
                    // onFailed runs before the toast. If msg is missing, getString throws, the
                    // catch calls onFailed a second time, and no toast appears.
                    onFailed();
                    ToastUtil.show(response.getString("msg"));
                }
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

    public static void requestLogin(Context context, Object tag, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("hash", UserManager.getInstance(context).getHash());
        map.put("uid", UserManager.getInstance(context).getUid());
        map.put("key", "android");
        map.put("ver", AppInfo.getInstance(context).getVersionName());
        map.put("deviceid", DeviceInfo.getInstance(context).getDeviceId());
        // Signed after ver and deviceid are added, so both are covered by the token.
        map.put("sign", Encrypt2.genToken(map, 1, 9));
        String url = StringUtil.appendParams(ApiUrls.MMQ_CODE_URL, map);
        JsonObjectRequest req = new JsonObjectRequest(url, null, listener, errorListener);
        VolleyManager.getInstanceWithContext(context).addTaggedRequest(req, tag);
    }


}
