package cn.albevex.fragment;

import android.view.View;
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
        // The state view is hidden before the list is requested again.
        fragment.errorView.setVisibility(View.GONE);
        MustBuyFragment.loadList(fragment, false);
    }
}
