/*
 * Feeds the result of a collection-list request into ReadCollectionFragment. A non-null result is
 * shown as items. A server error and a failed request each set a different empty-view state. When
 * the network call ends, the list's pull-to-refresh is stopped. Every override calls the
 * superclass first.
 */
package cn.albevex.read;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.read.bean.ReadCollectionItem;

/**
 * 收藏列表数据回调
 */
class CollectionListCallback extends HttpCallback {
    final ReadCollectionFragment fragment;

    CollectionListCallback(ReadCollectionFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onPtSucc(String url, Object result) {
        super.onPtSucc(url, result);
        // A null result leaves the list as it is rather than clearing it.
        if (result != null) {
            fragment.showItems((ReadCollectionItem) result);
        }
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg error) {
        super.onPtError(url, error);
        fragment.updateEmptyView(2);
    }

    @Override
    protected void onFail(int code, String msg) {
        super.onFail(code, msg);
        fragment.updateEmptyView(1);
    }

    @Override
    public void onNetworkComplete() {
        super.onNetworkComplete();
        fragment.listView.onRefreshComplete();
    }
}
