package cn.albevex.activityparts.list;

import cn.albevex.activityparts.activity.MyActivity;

/**
 * After an activity is posted (PostPartsActivity's result to MyActivity), the list reloads from
 * the first page.
 */
class MyRelSuccessListener implements MyActivity.SuccessListener {
	final MyActivityListFragment fragment;

	MyRelSuccessListener(MyActivityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		fragment.page = 1;
		fragment.loadActivities(true);
	}
}
