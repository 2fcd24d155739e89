/*
 * Pull-down resets to page 1 and reloads; pull-up reloads with the current page, but only when no
 * load is in progress.
 */
package cn.albevex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PostPraiseRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final PostPraiseList postPraiseList;
	PostPraiseRefreshListener(PostPraiseList postPraiseList) {
		this.postPraiseList=postPraiseList;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        postPraiseList.page = 1;
        postPraiseList.loadData(true);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The loading flag is cleared in PostPraiseRequest.onFinish, so pulls made during a fetch
        // are ignored.
        if (!postPraiseList.loading) {
            postPraiseList.loadData(true);
        }
	}
}
