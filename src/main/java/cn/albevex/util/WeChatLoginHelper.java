package cn.albevex.util;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in through WeChat. The helper last created is the one the static calls use: the
 * social service asks WeChat for an authorisation, and the callback gets the WeChat user's ids as
 * JSON {"openid", "unionid"} with the code WeChat gave (the access token). Nothing is called back
 * when WeChat refuses or the user cancels.
 */
public class WeChatLoginHelper implements SocializeListeners.UMAuthListener {

    public interface WeChatLoginCallback {
        void onResult(String json, String code);
    }

    private static WeChatLoginHelper current;

    private final Activity activity;
    private final WeChatLoginCallback callback;

    public WeChatLoginHelper(Activity activity, WeChatLoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        current = this;
    }

    /** Whether there is a screen to sign in from. */
    public static boolean isAvailable() {
        return current != null && !current.activity.isFinishing();
    }

    public static void authorize() {
        ScreenUtil.socialService.doOauthVerify(current.activity, SHARE_MEDIA.WEIXIN, current);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    /** WeChat gives the same person one unionid across apps; without one the openid stands for it. */
    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
        String openid = bundle.getString("uid");
        String unionid = bundle.getString("unionid");
        JSONObject json = new JSONObject();
        try {
            json.put("openid", openid);
            json.put("unionid", unionid != null ? unionid : openid);
        } catch (JSONException e) {
            return;
        }
        callback.onResult(json.toString(), bundle.getString("access_token"));
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
