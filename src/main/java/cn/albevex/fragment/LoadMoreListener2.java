/*
 * Forwards the list's load-more event to the search fragment as a next-page load, with no loading
 * bar and no page reset.
 */
package cn.albevex.fragment;

import cn.albevex.view.RefleshListView;

class LoadMoreListener2 implements RefleshListView.OnLoadMoreListener {
    final SearchFragment owner;

    LoadMoreListener2(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.loadData(false, false);
    }
}
