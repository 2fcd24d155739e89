package cn.albevex.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.bean.OtherFanBean;
import cn.albevex.http.HttpCallback;

import java.util.List;

/** A page of fans: ends the loading view and the pull, then hands the rows over. */
class FansLoadListener extends HttpCallback<List<OtherFanBean>> {
    final FansList fansList;

    FansLoadListener(FansList fansList, Context context) {
        super(context);
        this.fansList = fansList;
    }

    @Override
    public void onNetworkComplete() {
        fansList.bodyLayout.setVisibility(View.GONE);
        fansList.listView.onRefreshComplete();
    }

    @Override
    protected void onPtSucc(String url, List<OtherFanBean> data) {
        fansList.onFansLoaded(data);
    }
}
