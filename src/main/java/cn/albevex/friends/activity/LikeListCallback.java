package cn.albevex.friends.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.friends.bean.TalkLike;
import cn.albevex.http.HttpCallback;

import java.util.List;

/**
 * A page of the likers: ends the loading view and the pull, then hands the rows over.
 */
class LikeListCallback extends HttpCallback<List<TalkLike>> {
    final LikeListActivity activity;

    LikeListCallback(LikeListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onNetworkComplete() {
        activity.bodyView.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
    }

    @Override
    protected void onPtSucc(String url, List<TalkLike> data) {
        activity.onPageLoaded(data);
    }
}
