/*
 * Does the same forwarding as AdItemCallback, but for a RefreshableStrategy presenter. The element
 * at the reported index is cast to GDTnTanxADBean and bound through the presenter's adHelper.
 */
package cn.albevex.post.postslist;

import cn.albevex.ads.IndexSelectListener;
import cn.albevex.bean.GDTnTanxADBean;

import java.util.List;

class AdItemListener implements IndexSelectListener {
    final RefreshableStrategy presenter;
    final List ads;

    AdItemListener(RefreshableStrategy presenter, List list) {
        this.presenter = presenter;
        this.ads = list;
    }

    @Override
    public void onIndexSelected(int position) {
        // adHelper is dereferenced without a check, so it must be set before the adapter reports
        // an index.
        presenter.adHelper.bindTanxAd((GDTnTanxADBean) ads.get(position));
    }

    @Override
    public void onIndexRangeChanged(int start, int end) {
        presenter.adHelper.bindTanxAdAt((GDTnTanxADBean) ads.get(start), end);
    }
}
