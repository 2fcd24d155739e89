/*
 * Retry action for the praise list error view; it reloads passing false, while the refresh paths
 * pass true.
 */
package cn.albevex.activity;

import cn.albevex.util.ListStateHelper;

class PostPraiseResultCallback implements ListStateHelper.OnRetryListener{
	final PostPraiseList postPraiseList;
	PostPraiseResultCallback(PostPraiseList postPraiseList) {
		this.postPraiseList=postPraiseList; 
	}
	@Override
	public void Result() {
		postPraiseList.loadData(false);
	}
}
