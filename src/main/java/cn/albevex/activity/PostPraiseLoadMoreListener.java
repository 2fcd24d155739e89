package cn.albevex.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PostPraiseLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener{
	final PostPraiseList postPraiseList;
	PostPraiseLoadMoreListener(PostPraiseList postPraiseList) {
		this.postPraiseList=postPraiseList;
	}
	@Override
	public void onLastItemVisible() {
        // Loads with the current page, passing true like the refresh paths, unless a page is
        // still on its way.
        if (!postPraiseList.loading) {
            postPraiseList.loadData(true);
        }
	}
}
