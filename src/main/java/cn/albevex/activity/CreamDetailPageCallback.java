/*
 * Receives one page of a CreamDetail request: onNetworkComplete clears the pageLoading flag, hides
 * the content state and stops both list animations, while onPtSucc passes the URL and the bean to
 * CreamDetail.onPageLoaded.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.bean.CreamDetailBean;
import cn.albevex.http.HttpCallback;

/**
 * A page of the posts of an essence tag.
 */
class CreamDetailPageCallback extends HttpCallback<CreamDetailBean> {
    final CreamDetail detail;

    CreamDetailPageCallback(CreamDetail detail, Context context) {
        super(context);
        this.detail = detail;
    }

    @Override
    public void onNetworkComplete() {
        detail.pageLoading = false;
        detail.showContent(false);
        detail.listView.stopRefresh();
        detail.listView.stopLoadMore();
    }

    @Override
    protected void onPtSucc(String url, CreamDetailBean data) {
        detail.onPageLoaded(url, data);
    }
}
