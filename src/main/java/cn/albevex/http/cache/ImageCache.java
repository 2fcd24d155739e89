/*
 * Caches decoded bitmaps by URL in a least-recently-used map; once the byte total passes the
 * limit, the least recently used bitmaps are dropped.
 */
package cn.albevex.http.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of Volley's image loader: an eighth of the app's memory, counted in bytes.
 */
public class ImageCache implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> cache;

    public ImageCache(Context context) {
        // maxMemory is in bytes, so a 256 MB heap gives a 32 MB limit.
        int size = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each bitmap counts by its bytes, the same unit as the limit, not as one entry.
                return value.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
