// Stand-in for the Umeng social SDK's UMSocialService (com.umeng.socialize.controller): the
// platforms' sign-in is not rebuilt. doOauthVerify answers as the SDK does after the user allowed
// the app: onStart, then onComplete with the authorisation bundle ("uid" and "access_token"), from
// the values a test set with setAuthorization. Without values for the platform it answers
// onError, as the SDK does when the platform cannot be reached.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    private static final Map<SHARE_MEDIA, String[]> authorizations = new HashMap<SHARE_MEDIA, String[]>();

    private final SocializeConfig config = new SocializeConfig();

    /** Sets what the platform answers to the next sign-ins: the user's id there and a token. */
    public static void setAuthorization(SHARE_MEDIA platform, String uid, String accessToken) {
        authorizations.put(platform, new String[] {uid, accessToken});
    }

    /** Forgets every authorisation set. */
    public static void clearAuthorizations() {
        authorizations.clear();
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        final String[] authorization = authorizations.get(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (authorization == null) {
                    listener.onError(new SocializeException("auth failed: " + platform), platform);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("uid", authorization[0]);
                bundle.putString("access_token", authorization[1]);
                listener.onComplete(bundle, platform);
            }
        });
    }
}
