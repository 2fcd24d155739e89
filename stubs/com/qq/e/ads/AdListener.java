// Stand-in for Tencent GDT (广点通) banner ads, com.qq.e.ads.AdListener: the banner's callbacks.
// The stand-in serves no ad, so only onNoAd is ever called.
package com.qq.e.ads;

public interface AdListener {

    void onNoAd();

    void onAdReceiv();

    void onAdClicked();

    void onBannerClosed();

    void onAdExposure();
}
