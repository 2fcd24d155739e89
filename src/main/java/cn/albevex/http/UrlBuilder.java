/*
 * Builds request URLs and parameter maps for the HTTP API. Most public builders pick a mode number
 * and go through buildTokenedParams. That method copies the caller's non-empty params into a fresh
 * map and adds uid, hash, source, version, timestamp and device id. It then lets the mode add
 * extra fields and an Encrypt2 token. appendQuery turns the finished map into a sorted,
 * URL-encoded query string. buildAppUrl, buildAppVerUrl and signUrl also write into the map the
 * caller passes, so that map must be mutable.
 */
package cn.albevex.http;

import android.content.Context;

import cn.albevex.activityparts.utils.PassportUtil;
import cn.albevex.android.sdk.security.Encrypt2;
import cn.albevex.util.AppInfo;
import cn.albevex.util.DeviceInfo;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * URL构造器
 *
 */
public class UrlBuilder {
    public static String buildUrl(final String url, final Map<String, ?> params) {
        return buildSignedUrl(url, params, 0);
    }


    public static String buildPlainUrl(final String url, final Map<String, ?> params) {
        return buildTokenedUrl(url, params, 0, false);
    }

    public static String buildUrlMode12(final String url, final Map<String, ?> params) {
        return buildSignedUrl(url, params, 12);
    }

    public static String buildUrlMode14(final String url, final Map<String, ?> params) {
        return buildSignedUrl(url, params, 14);
    }


    public static String buildUrlMode1(final String url, final Map<String, ?> params) {
        return buildTokenedUrl(url, params, 1, false);
    }

    /**
     * Gives the same result as buildUrlMode12.
     */
    public static String buildUrlMode12Legacy(final String url, final Map<String, ?> params) {
        return buildSignedUrl(url, params, 12);
    }

    /**
     * Writes appname and appversion into the caller's map before signing, so they stay in that map
     * afterwards and are present when the mode-13 token is made; an immutable map throws
     * UnsupportedOperationException here.
     */
    public static String buildAppUrl(final String url, Map<String, String> params) {
        params.put("appname", "mmq");
        params.put("appversion", AppInfo.getInstance(MMApplication.getContext()).getVersionName());
        return buildSignedUrl(url, params, 13);
    }

    public static String buildUrlMode3(final String url, final Map<String, ?> params) {
        return buildSignedUrl(url, params, 3);
    }

    /**
     * Adds app and ver to the caller's map; mode 8 then also adds code before the token is made.
     */
    public static String buildAppVerUrl(String url, Map<String, String> params) {
        params.put("app", "mmq");
        params.put("ver", AppInfo.getInstance(MMApplication.getContext()).getVersionName());
        return buildTokenedUrl(url, params, 8, false);
    }

    public static String buildUrlMode10(final String url, final Map<String, ?> params) {
        return buildSignedUrl(url, params, 10);
    }


    /**
     * Returns a mode-12 token over exactly the given map, without the common fields
     * buildTokenedParams adds, and does not store it in the map.
     */
    public static String generateToken(Map<String, Object> params) {
        return generateTokenMode(params, 12);
    }

    private static String generateTokenMode(Map<String, Object> params, int mode) {
        return Encrypt2.genToken(params, 0, mode);
    }

    /**
     * The token is made from the caller's params alone, with no common fields, and is put into
     * that same map; buildQuery then writes it out sorted among the other keys.
     */
    public static String signUrl(String url, Map<String, Object> params) {
        params.put("token", Encrypt2.genToken(params, 0, 0));
        return buildQuery(url, params);
    }


    public static String generateTokenMode2(Map<String, Object> params) {
        return generateTokenMode(params, 2);
    }

    public static String buildUrlMode15(final String url, final Map<String, ?> params) {
        return buildSignedUrl(url, params, 15);
    }

    public static String buildUrlMode16(final String url, final Map<String, ?> params) {
        return buildSignedUrl(url, params, 16);
    }


    public static String buildSignedUrl(final String url, final Map<String, ?> params, int mode) {
        return buildTokenedUrl(url, params, mode, true);
    }

    /**
     * 合并公共参数，按模式生成token后拼接URL
     */
    public static String buildTokenedUrl(final String url, final Map<String, ?> ps, int mode, boolean isAddToken) {
        return appendQuery(url, buildTokenedParams(ps, mode), isAddToken);
    }

    /**
     * The caller's params merged with the common fields and the token of the mode, as
     * buildTokenedUrl sends them; also the form body of a POST of that request type.
     */
    public static Map<String, Object> buildTokenedParams(final Map<String, ?> ps, int mode) {
        // A fresh map is filled, so the caller's map is not changed by this method.
        Map<String, Object> params = new HashMap<String, Object>();
        String uid = UserManager.getInstance(MMApplication.getContext()).getUid();
        String hash = UserManager.getInstance(MMApplication.getContext()).getHash();
        // A caller-supplied uid is kept, and a logged-out user sends uid 0; if the caller's uid
        // value is empty it is dropped below, so no uid is sent at all.
        if (!ps.containsKey("uid"))
            params.put("uid", StringUtil.isEmpty(uid) ? "0" : uid);
        // hash is sent only when the user has one and the caller gave none.
        if (!ps.containsKey("hash") && !StringUtil.isEmpty(hash))
            params.put("hash", hash);
        for (Map.Entry<String, ?> entry : ps.entrySet()) {
            String key = entry.getKey().toString();
            String value;
            // Null and empty values are dropped and the rest are stored as strings, e.g. {page: 2,
            // q: ""} contributes only page=2.
            if (entry.getValue() == null)
                value = "";
            else
                value = entry.getValue().toString();
            if (!StringUtil.isEmpty(value))
                params.put(key, value);
        }
        // These four fields are put after the caller's entries, so they replace any caller values
        // under the same keys.
        params.put("source", "1");
        params.put("version", AppInfo.getInstance(MMApplication.getContext()).getVersionName());
        params.put("t", PrefsUtil.getTimestamp(MMApplication.getContext()));
        params.put("device_id", DeviceInfo.getInstance(MMApplication.getContext()).getDeviceId());
        // Each token is made after the other fields are in the map, so genToken receives all of
        // them; a mode with no case here gets no token.
        switch (mode) {
            case 0:
                params.put("token", Encrypt2.genToken(params, 0, 0));
                break;
            case 1:
                params.put("token", Encrypt2.genToken(params, 0, 1));
                break;
            case 3:
                params.put("token", Encrypt2.genToken(params, 0, 3));
                break;
            case 8:
                // code is added before the token so it is part of the token input.
                params.put("code", PassportUtil.getCode(MMApplication.getContext()));
                params.put("token", Encrypt2.genToken(params, 0, 8));
                break;
            case 10:
                // Mode 10 adds ver and app itself, before the token is made.
                params.put("ver", AppInfo.getInstance(MMApplication.getContext()).getVersionName());
                params.put("app", "mmq");
                params.put("token", Encrypt2.genToken(params, 0, 10));
                break;
            case 12:
                params.put("token", Encrypt2.genToken(params, 0, 12));
                break;
            case 13:
                params.put("token", Encrypt2.genToken(params, 0, 13));
                break;
            case 14:
                params.put("token", Encrypt2.genToken(params, 0, 14));
                break;
            case 15:
                // Mode 15 replaces source 1 with 6 before the token, so genToken sees 6.
                params.put("source", "6");
                params.put("token", Encrypt2.genToken(params, 0, 15));
                break;
            case 16:
                params.put("token", Encrypt2.genToken(params, 0, 16));
                break;
            default:
                break;
        }
        return params;
    }


    public static String buildQuery(final String url, final Map<String, ?> params) {
        return appendQuery(url, params, true);
    }

    public static String appendQuery(final String url,
                                     final Map<String, ?> ps, boolean isAddToken) {
        Object[] keys = ps.keySet().toArray();
        Arrays.sort(keys);
        StringBuffer sb = new StringBuffer(url);
        // A URL already ending in ? gets no second one; an empty map yields just the URL followed
        // by ?.
        if (!url.endsWith("?"))
            sb.append("?");

        for (Object key : keys) {
            // Null values are skipped and add no separator.
            if(ps.get(key) == null){
                continue;
            }
            String val = ps.get(key).toString();

            // & goes before every pair except the first one after ?.
            if (!sb.toString().endsWith("?")) {
                sb.append("&");
            }

            // Keys are written as they are; only values are encoded.
            sb.append(key).append("=");
            // UTF-8 is tried first, then GBK; if both fail, the raw value is written.
            try {
                val = URLEncoder.encode(val, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                try {
                    val = URLEncoder.encode(val, "GBK");
                } catch (UnsupportedEncodingException e1) {
                }
            }

            sb.append(val);
        }
        return sb.toString();
    }

    /**
     * 查询接口通用参数：type=list&token=&cityname=&isp=&source=&app=&ver=
     */
    public static Map<String, Object> buildListParams(Context context) {
        // A separate parameter set with no uid, hash, timestamp or device id; the token is made
        // with second argument 1 and mode 9, after the other fields are in.
        Map<String, Object> params = new HashMap<String, Object>();
        String cityName = UserManager.getInstance(context).getCityName();
        params.put("type", "list");
        // cityname is left out when it is null or empty.
        if (cityName != null && !"".equals(cityName))
            params.put("cityname", cityName);
        params.put("isp", DeviceInfo.getInstance(context).getIsp());
        params.put("source", "1");
        params.put("app", "mmq");
        params.put("ver", AppInfo.getInstance(context).getVersionName());
        params.put("token", Encrypt2.genToken(params, 1, 9));
        return params;
    }

}
