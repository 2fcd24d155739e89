package cn.albevex.read.bean;

import android.content.Context;
import android.content.SharedPreferences;

import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading list kept on disk per uid, city and baby stage, with the page and ord its next
 * refresh sends; and, per uid, the ids of the articles already read. Both live in the
 * SharedPreferences "ReadListCache" as JSON.
 */
public class ReadListCache {

    /** A cache or an item older than this (one day) counts as expired. */
    private static final long EXPIRY = 24L * 60 * 60 * 1000;

    private static final String PREFS = "ReadListCache";

    private List<ReadList.ReadListItem> list = new ArrayList<ReadList.ReadListItem>();
    private int newPage = 1;
    private int ord = 1;
    /** When the cache was last saved. */
    private long time;

    public List<ReadList.ReadListItem> getList() {
        return list;
    }

    public long getTime() {
        return time;
    }

    public int getNewPage() {
        return newPage;
    }

    public void setNewPage(int newPage) {
        this.newPage = newPage;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public static boolean isExpired(long time) {
        return PrefsUtil.currentTime() - time > EXPIRY;
    }

    /** The saved cache, or null when there is none. */
    public static ReadListCache getReadListCache(Context context, String uid, String cityId, String bbType) {
        String json = prefs(context).getString(listKey(uid, cityId, bbType), null);
        if (json == null) {
            return null;
        }
        ReadListCache cache = new Gson().fromJson(json, ReadListCache.class);
        if (cache.list == null) {
            cache.list = new ArrayList<ReadList.ReadListItem>();
        }
        return cache;
    }

    public static void save(Context context, String uid, String cityId, String bbType, ReadListCache cache) {
        cache.time = PrefsUtil.currentTime();
        prefs(context).edit().putString(listKey(uid, cityId, bbType), new Gson().toJson(cache)).apply();
    }

    /** The ids read by uid, or null when none were saved. */
    public static List<String> getReadIdList(Context context, String uid) {
        String json = prefs(context).getString("read_" + uid, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void save(Context context, String uid, List<String> readIdList) {
        prefs(context).edit().putString("read_" + uid, new Gson().toJson(readIdList)).apply();
    }

    private static String listKey(String uid, String cityId, String bbType) {
        return "list_" + uid + "_" + cityId + "_" + bbType;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
