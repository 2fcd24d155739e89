/*
 * Base Volley request that decodes the response body as text and turns it into the requested type,
 * either the raw string or a Gson-parsed object. Parameters and headers come from a per-request
 * RequestParams, which withParams, withType and withErrorToast adjust before the request is
 * queued. A parse failure, including a null result, is recorded in HttpMonitor and becomes an
 * error. Delivery calls the overridable onFinish, then logSuccess on success or showError on
 * failure. showError may toast a message chosen by error type and may start a RequestErrorReporter
 * thread.
 */
package cn.albevex.http.base;

import android.content.Context;

import cn.albevex.activity.R;
import cn.albevex.http.RequestParams;
import cn.albevex.httpext.HttpMonitor;
import cn.albevex.util.Logger;
import cn.albevex.util.MMApplication;
import cn.albevex.util.ToastUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * http请求类
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * Application context, used for toasts and read by RequestErrorReporter.
     */
    protected Context context = MMApplication.getContext();
    protected RequestParams params;

    private Priority priority;
    private Class<T> responseClass;
    private Gson gson;

    public GsonRequest(String url, Class<T> responseClass) {
        this(false, url, responseClass);
    }

    public GsonRequest(boolean post, String url, Class<T> responseClass) {
        this(post, url, responseClass, 15000);
    }

    /**
     * The map constructor always sends a POST, and the map's entries become the request's params.
     */
    public GsonRequest(String url, Map<String, Object> params, Class<T> responseClass) {
        this(true, url, responseClass, 15000);
        this.params.putAll(params);
    }

    /**
     * No error listener is passed to Volley, because errors are handled in deliverError. The retry
     * policy takes the timeout in milliseconds with zero retries, so each request is tried once.
     */
    public GsonRequest(boolean post, String url, Class<T> responseClass, int timeout) {
        super(post ? Method.POST : Method.GET, url, null);
        this.responseClass = responseClass;
        gson = new Gson();
        setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1.0f));
        params = new RequestParams();
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        // Runs on a Volley worker thread, not the main thread.
        String strData = decodeBody(response);
        try {
            T cached = null;
            // For String the decoded body is returned as it is; any other type goes through Gson.
            if (String.class.equals(responseClass)) {
                cached = responseClass.cast(strData);
            } else {
                cached = gson.fromJson(strData, responseClass);
            }
            // Gson yields null for an empty body, and that is reported as a failure rather than
            // delivered.
            if (cached == null) {
                throw new NullPointerException("接口返回null");
            }
            return Response.success(cached, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            String url = getUrl();
            HttpMonitor.recordFailedUrl(cn.albevex.httpext.util.UrlSanitizer.sanitize(url));
            return Response.error(new VolleyError(strData, e));
        }
    }

    /**
     * 对返回的内容进行解码
     */
    private String decodeBody(NetworkResponse response) {
        String strData;
        try {
            // The charset comes from the response headers; if Java does not support it, UTF-8 is
            // used, and an empty string if even that fails.
            strData = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            try {
                strData = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                strData = "";
                e1.printStackTrace();
            }
        }
        return strData;
    }

    @Override
    protected void deliverResponse(T response) {
        // onFinish runs first on both paths: before logging on success and before showError on
        // failure.
        onFinish();
        logSuccess(response);
    }

    @Override
    public final void deliverError(VolleyError error) {
        onFinish();
        showError(error);
    }

    @Override
    protected final Map<String, String> getParams() throws AuthFailureError {
        // A null map from RequestParams falls back to Volley's default.
        Map params = this.params.getParams();
        return params == null ? super.getParams() : params;
    }

    public final GsonRequest<T> withParams(Map<String, Object> params) {
        this.params.putAll(params);
        return this;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        return params.getHeaders();
    }

    @Override
    public final String getCacheKey() {
        return RequestParams.buildCacheKey(super.getCacheKey());
    }

    @Override
    public final Priority getPriority() {
        return priority != null ? priority : super.getPriority();
    }

    public final GsonRequest withType(int type) {
        this.params.setRequestType(type);
        return this;
    }

    public final GsonRequest withErrorToast(boolean show) {
        this.params.setShowErrors(show);
        return this;
    }

    public void setErrorToast(boolean show) {
        params.setShowErrors(show);
    }

    protected void onFinish() {

    }

    protected void logSuccess(T response) {
        Logger.d("Http", "url>" + getUrl() + " json>" + response);
    }

    protected void showError(VolleyError error) {
        int msg = R.string.network_no_connect;

        error.printStackTrace();

        // NoConnectionError is checked before its parent NetworkError. Both map to the
        // no-connection text, a timeout maps to the status-fail text, and anything else maps to
        // the return-fail text.
        if (params.isShowErrors()) {
            if (error instanceof NoConnectionError) {
                msg = R.string.network_no_connect;
            } else if (error instanceof TimeoutError) {
                msg = R.string.network_status_fail;
            } else if (error instanceof NetworkError) {
                msg = R.string.network_no_connect;
            } else if (error instanceof ServerError) {
                msg = R.string.network_return_fail;
            } else {
                msg = R.string.network_return_fail;
            }
            ToastUtil.show(context, context.getString(msg));
        }

        // Reporting does not depend on the toast setting and runs on its own thread.
        if (HttpMonitor.isReportEnabled()) {
            new Thread(new RequestErrorReporter(this)).start();
        }
    }
}
