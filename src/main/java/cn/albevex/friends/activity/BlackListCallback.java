package cn.albevex.friends.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.friends.bean.BlackList;
import cn.albevex.http.HttpCallback;

import java.util.List;

/**
 * A page of the blacklist: ends the loading view and the pull, then hands the rows over.
 */
class BlackListCallback extends HttpCallback<List<BlackList>> {
    final BlackListActivity activity;

    BlackListCallback(BlackListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        activity.dialogBody.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
    }

    @Override
    protected void onPtSucc(String url, List<BlackList> data) {
        activity.onPageLoaded(data);
    }
}
