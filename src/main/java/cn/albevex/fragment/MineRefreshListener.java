/*
 * Pull-to-refresh handler for FollowerFragment's list. Pulling down resets page to 1, while
 * pulling up loads with whatever page the fragment currently holds. Both pass true to
 * loadFollowers.
 */
package cn.albevex.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MineRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FollowerFragment fragment;

    MineRefreshListener(FollowerFragment followerFragment) {
        fragment = followerFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.page = 1;
        fragment.loadFollowers(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadFollowers(true);
    }
}
