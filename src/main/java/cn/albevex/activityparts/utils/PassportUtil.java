package cn.albevex.activityparts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.albevex.util.StringUtil;
import cn.albevex.util.UserManager;

/**
 * The passport of the logged-in user: the login code that activity requests carry.
 */
public class PassportUtil {

    /** The login code of the current user ("" when nobody is logged in). */
    public static String getCode(Context context) {
        return UserManager.getInstance(context).getHash();
    }

    /** Told the login code once it is there. */
    public interface PassportCallback {
        void onCodeReceived(String code);
    }

    /** Gives the callback the current user's login code. */
    public static void load(Activity activity, PassportCallback callback) {
        callback.onCodeReceived(getCode(activity));
    }

    /** The user's profile changed here: the screens that show it are told. */
    public static void syncUserInfo(Context context) {
        UserManager.getInstance(context).refresh();
    }

    /**
     * Sends a user who is not logged in to the login screen; activity lists need a login.
     */
    public static void checkLogin(Activity activity) {
        if (StringUtil.isEmpty(UserManager.getInstance(activity).getUid())) {
            activity.startActivity(new Intent().setClassName(activity, "cn.albevex.activity.Login"));
        }
    }
}
