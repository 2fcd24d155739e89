package cn.albevex.fragment;

import android.view.View;
import cn.albevex.util.ListStateHelper;

class AttentionErrorHideCallback implements ListStateHelper.OnRetryListener {
	final AttentionFragment fragment;
		
	AttentionErrorHideCallback(AttentionFragment attentionfragment) {
		fragment = attentionfragment;
	}

	@Override
	public void Result() {
		// The state view is hidden, and the reload shows the loading view.
		fragment.errorView.setVisibility(View.GONE);
		fragment.loadFollowers(false);
	}
}
