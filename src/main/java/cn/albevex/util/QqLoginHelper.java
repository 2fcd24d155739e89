package cn.albevex.util;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in through QQ: the social service asks QQ for an authorisation, and the QQ user's
 * openid and access_token go to the callback as {"openid", "access_token"}. Nothing is called
 * back when QQ refuses or the user cancels.
 */
public class QqLoginHelper implements SocializeListeners.UMAuthListener {

    public interface QqLoginCallback {
        void onComplete(JSONObject json);
    }

    private final Activity activity;
    private final QqLoginCallback callback;

    public QqLoginHelper(Activity activity, QqLoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void login() {
        ScreenUtil.socialService.doOauthVerify(activity, SHARE_MEDIA.QQ, this);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
        JSONObject json = new JSONObject();
        try {
            json.put("openid", bundle.getString("uid"));
            json.put("access_token", bundle.getString("access_token"));
        } catch (JSONException e) {
            return;
        }
        callback.onComplete(json);
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
