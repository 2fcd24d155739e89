/*
 * Handles a tap on an ad view. It records the click with the network tracing agent, reports the
 * click through MonitorUtil together with the entry's uid, and then opens the ad, all against the
 * presenter's activity.
 */
package cn.albevex.post.postslist;

import android.view.View;

import cn.albevex.bean.AdBean;
import cn.albevex.util.MonitorUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AdClickListener implements android.view.View.OnClickListener {
    final RefreshableStrategy presenter;
    final AdBean ad;
    final PostsListEntry entry;

    AdClickListener(RefreshableStrategy presenter, AdBean bean, PostsListEntry entry) {
        this.presenter = presenter;
        this.ad = bean;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        MonitorUtil.reportClick(presenter.activity, ad, entry.getUid());
        MonitorUtil.openAd(presenter.activity, ad);
    }
}
