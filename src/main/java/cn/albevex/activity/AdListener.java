/*
 * Passes the same-city page's banner-ad answer to SameCityActivity.onAdsLoaded: the ads on
 * success, null on an error answer.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.bean.AdBean;
import cn.albevex.http.HttpCallback;

import java.util.List;

/**
 * The banner ads of the same-city page.
 */
class AdListener extends HttpCallback<List<AdBean>> {
    final SameCityActivity activity;

    AdListener(SameCityActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onPtSucc(String url, List<AdBean> ads) {
        activity.onAdsLoaded(ads);
    }

    @Override
    protected void onPtError(String url, cn.albevex.http.Result.ErrorMsg errorMsg) {
        // Null tells the page that no ads came back, so it still hears from this call.
        activity.onAdsLoaded(null);
    }
}
