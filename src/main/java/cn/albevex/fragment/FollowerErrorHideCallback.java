package cn.albevex.fragment;

import cn.albevex.util.ListStateHelper;

class FollowerErrorHideCallback implements ListStateHelper.OnRetryListener {
    final FollowerFragment fragment;

    FollowerErrorHideCallback(FollowerFragment followerfragment) {
        fragment = followerfragment;
    }

    @Override
    public void Result() {
        // 8 is View.GONE. The state view is hidden, and the reload shows the loading view.
        fragment.errorView.setVisibility(8);
        fragment.loadFollowers(false);
    }
}
