/*
 * Routes the outcome of a MustBuyFragment list request. A parsed list goes to onDataLoaded, a
 * server error and a network failure each show a state view, and completion marks the request
 * finished.
 */
package cn.albevex.fragment;

import android.content.Context;

import cn.albevex.bean.MustBuyListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

class MustBuyRequestCallback extends HttpCallback<List<MustBuyListBean>> {

    final MustBuyFragment fragment;

    MustBuyRequestCallback(MustBuyFragment mustbuyfragment, Context context) {
        super(context);
        fragment = mustbuyfragment;
    }

    protected void onListSuccess(String s, List<MustBuyListBean> list) {
        fragment.onDataLoaded(list);
        // super.onPtSucc is called directly, so the onPtSucc override below is not entered again.
        super.onPtSucc(s, list);
    }

    @Override
    public void onNetworkComplete() {
        // Set before onLoadComplete runs.
        fragment.requestFinished = true;  //设置请求状态已经完成
        fragment.onLoadComplete();
        super.onNetworkComplete();
    }

    @Override
    protected void onPtError(String s, Result.ErrorMsg errormsg) {
        MustBuyFragment.showListState(fragment, 2);
    }

    @Override
    protected void onFail(int i, String s) {
        MustBuyFragment.showListState(fragment, 1);
    }

    @Override
    protected void onPtSucc(String s, List<MustBuyListBean> obj) {
        onListSuccess(s, obj);
    }

}
