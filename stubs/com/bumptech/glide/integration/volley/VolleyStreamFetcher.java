// Stand-in for Glide's Volley integration (com.github.bumptech.glide:volley-integration): fetches
// one URL's bytes with a Volley request on Glide's worker thread, waiting for the answer.
package com.bumptech.glide.integration.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the bytes at one Glide URL with a Volley GET and hands them back as a stream, blocking
 * Glide's worker thread on a RequestFuture. The wait is bounded at TIMEOUT_MS * 4 = 10000 ms, so a
 * backend that never answers ends the load with a TimeoutException. A Volley error reaches the
 * same future and makes get throw.
 */
public class VolleyStreamFetcher implements DataFetcher<InputStream> {
    private static final int TIMEOUT_MS = 2500;

    private final RequestQueue requestQueue;
    private final GlideUrl url;
    private volatile Request<byte[]> request;

    public VolleyStreamFetcher(RequestQueue requestQueue, GlideUrl url) {
        this.requestQueue = requestQueue;
        this.url = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        RequestFuture<byte[]> future = RequestFuture.newFuture();
        request = new BytesRequest(url.toStringUrl(), url.getHeaders(), future, volleyPriority(priority));
        future.setRequest(request);
        requestQueue.add(request);
        return new ByteArrayInputStream(future.get(TIMEOUT_MS * 4, TimeUnit.MILLISECONDS));
    }

    @Override
    public void cleanup() {
    }

    @Override
    public String getId() {
        return url.getCacheKey();
    }

    @Override
    public void cancel() {
        Request<byte[]> local = request;
        if (local != null) {
            local.cancel();
        }
    }

    private static Request.Priority volleyPriority(Priority priority) {
        switch (priority) {
            case LOW:
                return Request.Priority.LOW;
            case HIGH:
                return Request.Priority.HIGH;
            case IMMEDIATE:
                return Request.Priority.IMMEDIATE;
            default:
                return Request.Priority.NORMAL;
        }
    }

    /** A GET whose answer is the body's bytes. */
    private static class BytesRequest extends Request<byte[]> {
        private final Map<String, String> headers;
        private final RequestFuture<byte[]> future;
        private final Priority priority;

        BytesRequest(String url, Map<String, String> headers, RequestFuture<byte[]> future, Priority priority) {
            super(Method.GET, url, future);
            this.headers = headers;
            this.future = future;
            this.priority = priority;
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            setShouldCache(false);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers;
        }

        @Override
        public Priority getPriority() {
            return priority;
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(byte[] response) {
            future.onResponse(response);
        }
    }
}
