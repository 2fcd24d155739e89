package cn.albevex.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The settings page's "clear the cache": the app's cache folder and the images held in memory.
 */
public class CacheUtil {

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        Glide.get(context).clearMemory();
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
