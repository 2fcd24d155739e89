/*
 * Feeds a city's circles to the same-city page: on success SubCityListListener.showTabs builds the
 * tabs from them. On an error the page shows error state 2 for an error answer and state 1 for a
 * failed request.
 */
package cn.albevex.activity;

import android.content.Context;

import cn.albevex.bean.SameCityBigListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

/**
 * The tabs of the same-city page of a city: its circles.
 */
class CityInfoListener extends HttpCallback<List<SameCityBigListBean>> {
    final SameCityActivity activity;

    CityInfoListener(SameCityActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onPtSucc(String url, List<SameCityBigListBean> tabs) {
        SubCityListListener.showTabs(activity, tabs);
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
        // An error answer from the server, as opposed to onFail below.
        activity.showErrorState(2);
    }

    @Override
    protected void onFail(int code, String msg) {
        activity.showErrorState(1);
    }
}
