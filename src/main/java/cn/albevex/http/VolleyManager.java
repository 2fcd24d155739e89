/*
 * Holds one process-wide pair of Volley queues: one for API requests and one for images. The image
 * queue sits behind an ImageLoader with an ImageCache and can also serve as Glide's network
 * loader. API requests go in through addRequest, optionally tagged so cancelRequests can drop them
 * by tag. Finished-request listeners attach to the API queue only.
 */
package cn.albevex.http;

import android.content.Context;

import cn.albevex.http.cache.ImageCache;
import cn.albevex.util.MMApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.volley.VolleyUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

/**
 * 基于Volley框架方便调用的类
 */
public class VolleyManager {

    private static VolleyManager instance;

    private Context context;
    private RequestQueue queue;
    private RequestQueue imageQueue;
    private ImageLoader imageLoader;

    /**
     * The context argument is ignored and the application context from MMApplication is used, so
     * passing null works.
     */
    private VolleyManager(Context context) {
        this.context = MMApplication.getContext();
        this.queue = Volley.newRequestQueue(this.context);
        this.imageQueue = Volley.newRequestQueue(this.context);
        imageLoader = new ImageLoader(imageQueue, new ImageCache(this.context));
    }

    public synchronized static VolleyManager getInstance() {

        return getInstanceWithContext(null);
    }

    @Deprecated
    public synchronized static VolleyManager getInstanceWithContext(Context context) {
        // Only the first call creates the instance; context arguments passed in later calls have
        // no effect.
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    /**
     * Makes Glide fetch GlideUrl streams through the image queue, so Glide and ImageLoader share
     * one queue.
     */
    public void registerGlideLoader() {
        // 将Volley的Request加载器注册为Glide的加载器
        Glide.get(context).register(GlideUrl.class, InputStream.class, new VolleyUrlLoader.Factory(imageQueue));
    }

    public <T> void addRequest(Request<T> request) {
        this.queue.add(request);
    }

    public <T> void addRequestAll(Request<T> request) {
        // The shared tag all lets cancelRequests("all") drop every request added this way.
        addTaggedRequest(request, "all");
    }

    public <T> void addTaggedRequest(Request<T> request, Object tag) {
        request.setTag(tag);
        addRequest(request);
    }

    public synchronized void cancelRequests(Object tag) {
        // Volley's cancelAll rejects a null tag, so a null tag is ignored here.
        if (tag != null) {
            this.queue.cancelAll(tag);
        }
    }

    /** Hears the end (answer, failure or cancel) of each API request. */
    public void addRequestFinishedListener(RequestQueue.RequestFinishedListener<Object> listener) {
        queue.addRequestFinishedListener(listener);
    }

    public void removeRequestFinishedListener(RequestQueue.RequestFinishedListener<Object> listener) {
        queue.removeRequestFinishedListener(listener);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
