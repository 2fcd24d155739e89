package cn.albevex.util;

import android.content.Context;

/**
 * Reads the envelope of an answer body: {"status":1,...} or
 * {"status":0,"errmsg":{"errno":N,"msg":"..."}}.
 */
public class JsonResultUtil {

    /** Whether status is 1; otherwise, if showError, the server's message is toasted. */
    public static boolean isSuccess(Context context, String json, boolean showError) {
        if ("1".equals(JsonParser.getString(json, "status"))) {
            return true;
        }
        if (showError) {
            ToastUtil.show(context, getErrorMessage(context, json));
        }
        return false;
    }

    /** The msg of errmsg (or errormsg), or a general failure text. */
    public static String getErrorMessage(Context context, String json) {
        String errmsg = JsonParser.getString(json, "errmsg");
        if (StringUtil.isEmpty(errmsg)) {
            errmsg = JsonParser.getString(json, "errormsg");
        }
        String msg = JsonParser.getString(errmsg, "msg");
        return StringUtil.isEmpty(msg) ? "操作失败，请稍后再试" : msg;
    }
}
