/*
 * When the user closes the banner, this clears DetailActivity.adsBean, so the activity has no ad
 * data left to show again.
 */
package cn.albevex.post.detail;

import cn.albevex.ad.banner.BannerAdView;

/**
 * 用户关掉了广告图：这个帖子不再显示它
 */
class BannerListener implements BannerAdView.OnBannerListener {
    final DetailActivity activity;

    BannerListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerClosed() {
        activity.adsBean = null;
    }
}
