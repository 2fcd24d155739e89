/*
 * Receives the ad position status list from an HTTP call and stores it in the static
 * GdtStatusManager.statuses, so each successful answer replaces the list for every user of
 * GdtStatusManager.
 */
package cn.albevex.ads;

import android.content.Context;

import cn.albevex.http.HttpCallback;

import java.util.List;

/**
 * Stores the ad position statuses that GdtStatusManager.loadGdtStatus asked for.
 */
class GdtStatusListener extends HttpCallback<List<GdtStatusBean>> {
    final GdtStatusManager manager;

    GdtStatusListener(GdtStatusManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    protected void onPtSucc(String url, List<GdtStatusBean> statuses) {
        GdtStatusManager.statuses = statuses;
    }
}
