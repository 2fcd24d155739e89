/*
 * Continuation for the router: when ActivityRouter calls onContinue, it starts the held intent
 * from the praise list activity of the click listener that created it.
 */
package cn.albevex.activity;

import android.content.Intent;

import cn.albevex.util.ActivityRouter;

class PostPraiseIntentCallback implements ActivityRouter.ActivityRouterCallback{
	final PostPraiseItemClickListener itemClick;
	final Intent intent;
	PostPraiseIntentCallback(PostPraiseItemClickListener itemClick,Intent intent) {
		this.itemClick=itemClick;
		this.intent=intent;
	}
	@Override
	public void onContinue() {
		ActivityRouter.getInstance().startActivity(itemClick.postPraiseList, intent);
	}
}
