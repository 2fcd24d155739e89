package cn.albevex.fragment;

import cn.albevex.util.ListStateHelper;

/**
 * 状态视图点击重试回调
 */
class EmptyViewHideCallback implements ListStateHelper.OnRetryListener {
    final MustBuyFragment fragment;

    /**
     * Keeps the fragment so a retry tap on the state view can hide that view and reload.
     */
    EmptyViewHideCallback (MustBuyFragment mustbuyfragment) {
        fragment = mustbuyfragment;
    }

    @Override
    public void Result() {
        // 8 is View.GONE, so the state view is hidden before the list is requested again.
        fragment.errorView.setVisibility(8);
        MustBuyFragment.loadList(fragment, false);
    }
}
