// Stand-in for Tencent GDT native ads, com.qq.e.gdtnativead.GDTNativeAd: the ad service is not
// rebuilt, so every load answers "no ad" (onGDTNativeAdFail with the no-fill code), posted like
// the SDK's own answer.
package com.qq.e.gdtnativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GDTNativeAd {

    /** The error code the SDK reports when it has no ad to give. */
    public static final int NO_AD = 501;

    private final GDTNativeAdListener listener;

    public GDTNativeAd(Activity activity, String appId, String posId, GDTNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGDTNativeAdFail(NO_AD);
            }
        });
    }

    public interface GDTNativeAdListener {

        void onGDTNativeAdLoaded(List<GDTNativeAdDataRef> list);

        void onGDTNativeAdFail(int code);
    }
}
