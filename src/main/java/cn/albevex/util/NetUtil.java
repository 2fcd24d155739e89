package cn.albevex.util;

import android.content.Context;

/**
 * The network state an answer reports.
 */
public class NetUtil {

    /** True when isnet says the server was reached ("1"); otherwise the user is told. */
    public static boolean checkNet(Context context, String isnet) {
        if ("1".equals(isnet)) {
            return true;
        }
        ToastUtil.showNetError(context);
        return false;
    }
}
