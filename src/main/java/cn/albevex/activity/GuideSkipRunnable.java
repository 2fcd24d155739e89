/*
 * Leaves the guide: opens the home activity through the router, then finishes the guide activity
 * so it is removed from the back stack.
 */
package cn.albevex.activity;

import cn.albevex.util.ActivityRouter;

class GuideSkipRunnable implements Runnable{
	final OldGuide.GuidePageListener guide;
	
	GuideSkipRunnable(OldGuide.GuidePageListener guide) {
		this.guide=guide;
	}

	@Override
	public void run() {
		ActivityRouter.getInstance().startActivity(guide.oldGuide, MMHomeActivity.class);
		guide.oldGuide.finish();
	}
}
