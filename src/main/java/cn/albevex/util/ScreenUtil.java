package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Screen sizes, views faded in and out, the social service the third-party logins go through, and
 * the refresh of the app after the account changed.
 */
public class ScreenUtil {

    public static UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

    /** True while a screen is paused; views then change without fading. */
    public static boolean paused;

    /** Hands a platform's sign-in answer to the social service. */
    public static class AuthHelper {
        public final AuthHandler authHandler = new AuthHandler();
    }

    public static class AuthHandler {
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            UMSsoHandler handler = socialService.getConfig().getSsoHandler(requestCode);
            if (handler != null) {
                handler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    public static AuthHelper getAuthHelper(Context context) {
        return new AuthHelper();
    }

    /** After a login, an account switch or a completed profile: tells the app the account changed. */
    public static void refresh(Context context) {
        UserManager.getInstance(context).refresh();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's width less a margin of marginDp on each side. */
    public static int getContentWidth(Activity activity, int marginDp) {
        return getScreenWidth(activity) - 2 * dip2px(activity, marginDp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showView(Context context, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            fade(view, 0f, 1f);
        }
    }

    public static void hideView(Context context, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            fade(view, 1f, 0f);
        }
    }

    private static void fade(View view, float from, float to) {
        if (!paused) {
            Animation animation = new AlphaAnimation(from, to);
            animation.setDuration(300);
            view.startAnimation(animation);
        }
    }
}
