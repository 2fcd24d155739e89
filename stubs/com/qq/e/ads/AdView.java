// Stand-in for Tencent GDT banner ads, com.qq.e.ads.AdView: the ad service is not rebuilt, so the
// view stays empty and every fetch answers "no ad" (onNoAd), posted like the SDK's own answer.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Activity activity, AdSize size, String appId, String posId) {
        super(activity);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void fetchAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onNoAd();
                }
            }
        });
    }
}
