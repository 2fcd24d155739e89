package cn.albevex.fragment;

import android.view.View;
import cn.albevex.util.ListStateHelper;

class FollowerErrorHideCallback implements ListStateHelper.OnRetryListener {
    final FollowerFragment fragment;

    FollowerErrorHideCallback(FollowerFragment followerfragment) {
        fragment = followerfragment;
    }

    @Override
    public void Result() {
        // The state view is hidden, and the reload shows the loading view.
        fragment.errorView.setVisibility(View.GONE);
        fragment.loadFollowers(false);
    }
}
