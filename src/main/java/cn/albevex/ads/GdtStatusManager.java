/*
 * Singleton that requests the display status of three ad slots in one call and exposes the
 * resulting list through a static field. getInstance keeps the Context from its first call and
 * ignores later ones, which is why GdtNativeAdHelper passes the application context.
 */
package cn.albevex.ads;

import android.content.Context;

import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtStatusManager {
    static List<GdtStatusBean> statuses;
    private Context context;
    private static GdtStatusManager instance;

    public List<GdtStatusBean> getStatuses() {
        return GdtStatusManager.statuses;
    }

    private GdtStatusManager(Context context) {
        this.context = context;
    }

    public static GdtStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new GdtStatusManager(context);
        }
        return instance;
    }

    /**
     * 获取广点通广告位的展示状态
     */
    public void loadGdtStatus() {
        Map<String, String> map = new HashMap<>();
        // The three ids are joined with commas into one postId parameter; they are the same ids
        // that GdtNativeAdHelper checks.
        map.put("postId", "3000107298451610,7080103218253692,1080305228547951");
        String url = UrlBuilder.buildPlainUrl(ApiUrls.GDT_STATUS, map);
        PtJsonRequest<GdtStatusBean> request = new PtJsonRequest<>(url, GdtStatusBean.class, new GdtStatusListener(this, context));
        VolleyManager.getInstanceWithContext(context).addTaggedRequest(request, "gdt");
    }
}
