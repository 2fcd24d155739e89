/*
 * HTTP callback for the detail page's ad request: on success it passes the parsed ad bean to
 * DetailActivity.showAds, and other outcomes keep HttpCallback's own handling.
 */
package cn.albevex.post.detail;

import android.content.Context;

import cn.albevex.bean.PostDetailAdsBean;
import cn.albevex.http.HttpCallback;

/**
 * 帖子详情的广告图
 */
class AdsCallback extends HttpCallback<PostDetailAdsBean> {
    final DetailActivity activity;

    AdsCallback(DetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onPtSucc(String url, PostDetailAdsBean data) {
        activity.showAds(data);
    }
}
