/*
 * Banner ad callback that shows the banner container once an ad arrives and logs when none is
 * served; the click, close and exposure callbacks do nothing.
 */
package cn.albevex.ads;

import android.view.View;
import android.widget.RelativeLayout;

import cn.albevex.util.Logger;

import com.qq.e.ads.AdListener;

class BannerAdListener implements AdListener{
    final GdtNativeAdHelper adHelper;
    /**
     * Container created in GdtNativeAdHelper.createBannerView; onAdReceiv sets it visible.
     */
    final RelativeLayout bannerLayout;

    BannerAdListener(GdtNativeAdHelper adHelper, RelativeLayout bannerLayout) {
        this.adHelper = adHelper;
        this.bannerLayout = bannerLayout;
    }

    @Override
    public void onNoAd() {
        Logger.error("gdt", "no gd");
    }

    @Override
    public void onAdReceiv() {
        bannerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onBannerClosed() {
    }

    @Override
    public void onAdExposure() {
    }
}
