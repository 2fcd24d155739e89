package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.albevex.bean.AdBean;
import cn.albevex.bean.HotLineImgBean;
import cn.albevex.http.VolleyManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.List;

/**
 * Tells the ad monitors that an ad was shown or tapped (a plain request to their address, whose
 * answer is not read), and opens the page of a tapped ad.
 */
public class MonitorUtil {

    public static void reportUrl(Context context, String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        VolleyManager.getInstance().addRequest(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.d("MonitorUtil", "monitor failed: " + error);
                    }
                }));
    }

    public static void reportUrls(Context context, List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                reportUrl(context, url);
            }
        }
    }

    /** The ads were shown to the user uid. */
    public static void reportExposure(Context context, List<AdBean> ads, String uid) {
        for (AdBean ad : ads) {
            reportUrl(context, withUid(ad.getPv_code(), uid));
            reportUrl(context, ad.getPv_code_extra());
        }
    }

    /** The user uid tapped the ad. */
    public static void reportClick(Activity activity, AdBean ad, String uid) {
        reportUrl(activity, withUid(ad.getClick_code(), uid));
        reportUrl(activity, ad.getClick_code_extra());
    }

    /** A headline ad was shown in the list named by tag. */
    public static void reportShow(Context context, HotLineImgBean bean, String tag) {
        StatisticsUtil.onEvent(context, "hotline_ad_show", bean.getSubject() + tag);
    }

    public static void openAd(Activity activity, AdBean ad) {
        openUrl(activity, ad.getUrl());
    }

    public static void openAd(Activity activity, HotLineImgBean bean) {
        openUrl(activity, bean.getUrl());
    }

    private static void openUrl(Activity activity, String url) {
        if (!StringUtil.isEmpty(url)) {
            Intent intent = new Intent();
            intent.putExtra("urlpath", url);
            ActivityRouter.getInstance().startWebActivity(activity, intent);
        }
    }

    private static String withUid(String url, String uid) {
        return StringUtil.isEmpty(url) || StringUtil.isEmpty(uid) ? url : StringUtil.addUrlParam(url, "uid", uid);
    }
}
