package cn.albevex.activity;

import android.view.View;

import cn.albevex.ad.banner.BannerAdView;

/**
 * Closing the banner of the same-city page takes it away.
 */
class BannerAdListener implements BannerAdView.OnBannerListener {
    final SameCityActivity activity;

    BannerAdListener(SameCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerClosed() {
        activity.adView.setVisibility(View.GONE);
        activity.bannerAd.pause();
    }
}
