package cn.albevex.fragment;

import cn.albevex.util.ListStateHelper;

class AttentionErrorHideCallback implements ListStateHelper.OnRetryListener {
	final AttentionFragment fragment;
		
	AttentionErrorHideCallback(AttentionFragment attentionfragment) {
		fragment = attentionfragment;
	}

	@Override
	public void Result() {
		// 8 is View.GONE. The state view is hidden, and the reload shows the loading view.
		fragment.errorView.setVisibility(8);
		fragment.loadFollowers(false);
	}
}
