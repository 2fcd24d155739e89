/*
 * Forwards index events from the posts adapter to the presenter's ad controller. The list element
 * at the reported index is cast to GDTnTanxADBean; PostsListPresenter.createAdapter passes the
 * same list reference to the adapter and to this callback.
 */
package cn.albevex.post.postslist;

import cn.albevex.ads.IndexSelectListener;
import cn.albevex.bean.GDTnTanxADBean;

import java.util.List;

class AdItemCallback implements IndexSelectListener {
    final List ads;
    final PostsListPresenter presenter;

    AdItemCallback(PostsListPresenter presenter, List list) {
        this.presenter = presenter;
        this.ads = list;
    }

    @Override
    public void onIndexSelected(int i) {
        // Both callbacks do nothing while no ad controller has been set through setAdHelper.
        if (presenter.adHelper != null) {
            presenter.adHelper.bindTanxAd((GDTnTanxADBean) ads.get(i));
        }
    }

    @Override
    public void onIndexRangeChanged(int i, int j) {
        if (presenter.adHelper != null) {
            // The second index is passed through unchanged as the position argument of
            // bindTanxAdAt.
            presenter.adHelper.bindTanxAdAt((GDTnTanxADBean) ads.get(i), j);
        }
    }
}
