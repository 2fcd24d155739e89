/*
 * Handles the reply to the static checkSubscribe without any fragment. It only updates
 * ReadFragment's static subscription fields, which later decide what onViewCreated loads. Errors,
 * failures and a null reply leave those fields unchanged.
 */
package cn.albevex.read;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.read.bean.ReadSubscribe;

final class SubscribeCallback extends HttpCallback {

    SubscribeCallback(Context context) {
        super(context);
    }

    @Override
    protected void onPtSucc(String url, Object result) {
        handleSubscribe(url, ((ReadSubscribe) result));
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg error) {
    }

    @Override
    protected void onFail(int code, String msg) {
    }

    protected void handleSubscribe(String url, ReadSubscribe result) {
        super.onPtSucc(url, result);
        if (result != null) {
            // Any issubscribe other than "0" counts as subscribed (200). "0" marks not subscribed
            // (100) and keeps the offered subscription list.
            if (!"0".equals(result.getIssubscribe())) {
                ReadFragment.subscribeType = 200;
            } else {
                ReadFragment.subscribeType = 100;
                ReadFragment.subscriptionList = result.getList();
            }
        }
    }

}
