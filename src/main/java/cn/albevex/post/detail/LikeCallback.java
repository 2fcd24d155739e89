/*
 * Puts the post load after the user's like and favorite state request. In all three outcomes shown
 * (success, server error and network failure), the state, or null, goes to showLikeInfo first, and
 * then the current page loads with the full-page loader.
 */
package cn.albevex.post.detail;

import android.content.Context;

import cn.albevex.bean.PostLikeBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

/**
 * 用户对帖子的状态（赞、收藏、横幅广告）回来后再加载帖子，这样一楼后面的横幅能插进去；
 * 拿不到时用默认状态
 */
class LikeCallback extends HttpCallback<PostLikeBean> {
    final DetailActivity activity;

    LikeCallback(DetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onPtSucc(String url, PostLikeBean data) {
        activity.showLikeInfo(data);
        // showLikeInfo runs before loadData, so the like state is in place before showDetail
        // builds the floors.
        activity.getStrategy().loadData(true);
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
        // Null makes showLikeInfo fall back to the default state, and the page still loads.
        activity.showLikeInfo(null);
        activity.getStrategy().loadData(true);
    }

    @Override
    protected void onFail(int code, String msg) {
        activity.showLikeInfo(null);
        activity.getStrategy().loadData(true);
    }
}
