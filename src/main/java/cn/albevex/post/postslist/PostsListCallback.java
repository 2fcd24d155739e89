/*
 * HTTP callback for the banner request. A success payload is cast to String and given to the
 * presenter's onBannerLoaded before the base success handling runs. An error clears the activity's
 * topAds and hides the banner view.
 */
package cn.albevex.post.postslist;

import android.content.Context;
import android.view.View;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

class PostsListCallback extends HttpCallback {
    final RefreshableStrategy presenter;
    final PostsListEntry entry;

    PostsListCallback(RefreshableStrategy presenter, Context context, PostsListEntry entry) {
        super(context);
        this.presenter = presenter;
        this.entry = entry;
    }

    @Override
    protected void onPtSucc(String key, Object data) {
        handleSuccess(key, (String) data);
    }

    protected void handleSuccess(String key, String data) {
        presenter.onBannerLoaded(data, entry);
        super.onPtSucc(key, data);
    }

    @Override
    protected void onPtError(String key, Result.ErrorMsg errorMsg) {
        // The base onPtError is not called, so error handling here is limited to emptying and
        // hiding the banner.
        presenter.activity.topAds.clear();
        presenter.activity.bannerView.setVisibility(View.GONE);
    }
}
