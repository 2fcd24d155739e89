/*
 * Handles the fragment's own subscription check. When not subscribed, it ends the refresh, records
 * status 100 and opens the subscription screen, whose result returns through onActivityResult with
 * request code 1000. When subscribed, it records 200 and starts loading the list and the identity
 * status. A null reply, an error or a failure only ends the refresh.
 */
package cn.albevex.read;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.read.bean.ReadSubscribe;

class SubscribeResultCallback extends HttpCallback {

    final ReadFragment fragment;

    SubscribeResultCallback(ReadFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onPtSucc(String url, Object result) {
        handleSubscribeResult(url, (ReadSubscribe) result);
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg error) {
        super.onPtError(url, error);
        fragment.onLoadComplete();
    }

    @Override
    protected void onFail(int code, String msg) {
        super.onFail(code, msg);
        fragment.onLoadComplete();
    }

    protected void handleSubscribeResult(String url, ReadSubscribe result) {
        super.onPtSucc(url, result);
        if (result == null) {
            fragment.onLoadComplete();
        } else if ("0".equals(result.getIssubscribe())) {
            fragment.onLoadComplete();
            ReadFragment.subscribeType = 100;
            ReadFragment.subscriptionList = result.getList();
            ReadSubscriptionActivity.start(
                    fragment, ReadFragment.subscriptionList,
                    1000);
        } else {
            // loadList is called with false because the pull-down or setRefreshing that started
            // this check already shows the refresh indicator.
            ReadFragment.subscribeType = 200;
            fragment.loadList(false);
            fragment.requestIdentityStatus();
        }
    }

}
