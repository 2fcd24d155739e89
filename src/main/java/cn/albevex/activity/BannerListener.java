package cn.albevex.activity;

import cn.albevex.ad.banner.BannerAdView;

/**
 * Closing the banner of a circle's list removes it from the list head.
 */
class BannerListener implements BannerAdView.OnBannerListener {
    final PostsListActivity activity;

    BannerListener(PostsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerClosed() {
        activity.bannerView.setVisibility(android.view.View.GONE);
        activity.bannerHelper.pause();
    }
}
