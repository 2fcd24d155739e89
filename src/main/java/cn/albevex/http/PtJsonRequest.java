/*
 * Volley request that fetches a JSON envelope, turns it into a Result and reports it to an
 * HttpCallback. parseNetworkResponse decodes the bytes and hands the text to parseBody. The Result
 * then goes through deliverResponse to dispatchResult, which calls the callback according to
 * status 1, 0 or -1. Transport failures skip parsing and go to deliverError, which reduces them to
 * a numeric type. Headers, form parameters, the error-display flag and raw-response mode all live
 * in one RequestParams instance, which the chained setters and the overridden getters share.
 */
package cn.albevex.http;

import android.text.TextUtils;

import cn.albevex.httpext.HttpReporter;
import cn.albevex.httpext.util.UrlSanitizer;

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
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class PtJsonRequest<T> extends Request {

    private HttpCallback listener;
    private Class<T> type;
    /**
     * Created in the constructor, so the chained setters can be called right after construction.
     */
    private RequestParams params;
    private Priority priority;

    /**
     * 带错误响应的网络请求。<br>
     * type不能是List类型
     *
     * @param url      请求地址
     * @param type     {@link Class}返回结果对象的类型，可以是String，实体model等，但不能是List
     * @param listener {@link cn.albevex.http.HttpCallback}网络返回回调，统一的回调
     */
    public PtJsonRequest(String url, Class<T> type, HttpCallback listener) {
        this(false, url, type, listener);
    }

    /**
     * 带错误响应的网络请求。<br>
     * type不能是List类型
     *
     * @param post     是否为post方式， true post 方式，false get方式
     * @param url      请求地址
     * @param type     {@link Class}返回结果对象的类型，可以是String，实体model等，但不能是List
     * @param listener {@link cn.albevex.http.HttpCallback}网络返回回调，统一的回调
     */
    public PtJsonRequest(boolean post, String url, Class<T> type, HttpCallback listener) {
        // The default timeout is 15000 ms.
        this(post, url, type, listener, 15000);
    }

    private PtJsonRequest(boolean post, String url, Class<T> type, HttpCallback listener,
                          int timoutMs) {
        super(post ? Method.POST : Method.GET, url, null);
        this.type = type;
        this.listener = listener;
        // DefaultRetryPolicy gets the timeout in milliseconds, a retry count of 0 and a backoff
        // multiplier of 1, so each request is sent once.
        setRetryPolicy(new DefaultRetryPolicy(timoutMs, 0, 1));
        params = new RequestParams();
    }

    /**
     * Reads the first type argument of the listener class's direct generic superclass. For a
     * listener class extending SomeCallback<List<Foo>>, the argument List<Foo> is parameterized
     * and its raw type is List, so the result is true. A plain argument such as Foo gives false,
     * and so does a superclass that is not parameterized.
     */
    private boolean isListResponse() {
        Type superclass = listener.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type argType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            Class<T> tClass;
            if (argType instanceof Class) {
                tClass = (Class<T>) argType;
            } else if (argType instanceof ParameterizedType) {
                tClass = (Class<T>) ((ParameterizedType) argType).getRawType();
            } else {
                tClass = (Class<T>) Object.class;
            }
            return List.class.isAssignableFrom(tClass);
        } else {
            return false;
        }
    }

    public PtJsonRequest setRequestType(int requestType) {
        params.setRequestType(requestType);
        return this;
    }

    public PtJsonRequest withShouldCache(boolean shouldCache) {
        setShouldCache(shouldCache);
        return this;
    }

    public PtJsonRequest setTimeout(int seconds) {
        // Seconds are converted to milliseconds, so setTimeout(20) gives 20000 ms, still with no
        // retries.
        setRetryPolicy(new DefaultRetryPolicy(seconds * 1000, 0, 1));
        return this;
    }

    public PtJsonRequest setShowErrors(boolean showsErrors) {
        params.setShowErrors(showsErrors);
        return this;
    }

    @Override
    public Priority getPriority() {
        return priority != null ? priority : super.getPriority();
    }

    public PtJsonRequest setParams(Map<String, Object> params) {
        this.params.setParams(params);
        return this;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> tmp = params.getParams();
        // A null map from RequestParams falls back to Volley's default form parameters.
        return tmp == null ? super.getParams() : tmp;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return params.getHeaders();
    }

    public PtJsonRequest setHeaders(Map<String, String> headers) {
        params.setHeaders(headers);
        return this;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        String parsed = "";
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // A header charset that Java does not support falls back to UTF-8. If that fails too,
            // parsed stays empty.
            try {
                parsed = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        // Always returns success, because parse problems are encoded in the Result status rather
        // than as a VolleyError, so they reach deliverResponse and not deliverError.
        return Response.success(parseBody(parsed), HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Gives status 1 for data, 0 for a server error message, and -1 for any other status value or
     * any exception. When type is String, the whole body is kept as primitive data rather than the
     * data field being extracted.
     */
    private Result<T> parseBody(String source) {
        Result<T> result = new Result<>();

        Gson gson = new Gson();
        try {
            if (type.equals(String.class)) {
                // Raw mode skips JSON entirely and marks the body a success, so a non-JSON String
                // body cannot fail here.
                if (params.isRawResponse()) {
                    result.setStatus(1);
                    result.setPrimitiveData(source);
                } else {
                    JSONObject json = new JSONObject(source);
                    // A missing or non-integer status throws and lands in the catch below as
                    // status -1.
                    result.setStatus(json.getInt("status"));
                    switch (result.getStatus()) {
                        case 0:
                            // The message is looked up under errmsg and then errormsg, and that
                            // text is itself parsed as JSON into Result.ErrorMsg.
                            String errTxt = json.optString("errmsg");
                            if (TextUtils.isEmpty(errTxt)) {
                                errTxt = json.optString("errormsg");
                            }
                            Result.ErrorMsg errMsg = gson.fromJson(errTxt, Result.ErrorMsg.class);
                            result.setErrorMsg(errMsg);
                            break;
                        case 1:
                            result.setPrimitiveData(source);
                            break;
                        // Any other status, for example 2, is folded into -1, with the body kept
                        // in an UnknownBody.
                        default: {
                            result.setStatus(-1);
                            result.setUnknownBody(new Result.UnknownBody(source));
                        }

                    }
                }
            } else {
                JSONObject json = new JSONObject(source);
                result.setStatus(json.getInt("status"));
                switch (result.getStatus()) {
                    case 0:
                        String errTxt = json.optString("errmsg");
                        if (TextUtils.isEmpty(errTxt)) {
                            errTxt = json.optString("errormsg");
                        }
                        Result.ErrorMsg errMsg = gson.fromJson(errTxt, Result.ErrorMsg.class);
                        result.setErrorMsg(errMsg);
                        break;
                    case 1: {
                        // A ResponseDataCallback takes either form, so an array under data is a list for it.
                        if (isListResponse() || (listener instanceof ResponseDataCallback && json.optJSONArray("data") != null)) {
                            // Each array element is serialized back to text and parsed by Gson on
                            // its own into type, so type names the element class, not List. An
                            // empty array yields an empty list.
                            JSONArray cmtsJson = json.getJSONArray("data");
                            result.setIsList(true);
                            List<T> data = new ArrayList<T>(cmtsJson.length());
                            String s;
                            for (int i = 0; i < cmtsJson.length(); i++) {
                                s = cmtsJson.get(i).toString();
                                T t = gson.fromJson(s, type);
                                data.add(t);
                            }
                            result.setDataList(data);
                        } else {
                            result.setIsList(false);
                            // optString returns an empty string when data is absent, and Gson
                            // returns null for empty input, so the Result then carries null data.
                            String s = json.optString("data");
                            T t = gson.fromJson(s, type);
                            result.setData(t);
                        }
                        break;
                    }
                    default: {
                        result.setStatus(-1);
                        result.setUnknownBody(new Result.UnknownBody(source));
                    }

                }
            }
        } catch (Exception e) {
            // The sanitized URL is reported, and the request then ends as status -1 like an
            // unknown status.
            HttpReporter.reportParseError(UrlSanitizer.sanitize(getUrl()));
            e.printStackTrace();
            result.setStatus(-1);
            result.setUnknownBody(new Result.UnknownBody(source));
        }
        return result;
    }

    @Override
    protected void deliverResponse(Object response) {
        dispatchResult((Result) response);
    }

    protected void dispatchResult(Result<T> result) {
        // onNetworkComplete runs first for every status, before any success or failure callback.
        listener.onNetworkComplete();
        switch (result.getStatus()) {
            case -1:
                // Statuses -1 and 0 reach the listener only when showErrors is set. Otherwise the
                // callback sees only onNetworkComplete.
                if (params.isShowErrors()) {
                    listener.onFail(1, "Unknown pt json status:" + result.getStatus());
                }
                break;
            case 0:
                if (params.isShowErrors()) {
                    listener.onPtError(getUrl(), result.getErrorMsg());
                }
                break;
            case 1:
                if (result.isList()) {
                    // An empty list is delivered as null rather than as an empty collection.
                    if (result.getDataList().size() == 0) {
                        listener.onPtSucc(getUrl(), null);
                    } else {
                        listener.onPtSucc(getUrl(), result.getDataList());
                    }
                } else {
                    listener.onPtSucc(getUrl(), result.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        listener.onNetworkComplete();
        int type;
        // NoConnectionError is tested before NetworkError because in Volley it extends
        // NetworkError. In the reverse order a lost connection would be reported as 4 instead of
        // 2.
        if (error instanceof NoConnectionError) {
            type = 2;
        } else if (error instanceof TimeoutError) {
            type = 3;
        } else if (error instanceof NetworkError) {
            type = 4;
        } else if (error instanceof ServerError) {
            type = 5;
        } else {
            // Any other error class gets type 1, the same code dispatchResult uses for an unknown
            // status.
            type = 1;
        }
        String msg;
        // With an HTTP response, the message names the class and the status, as in ServerError
        // code=500. Otherwise it uses the exception message, which can be null.
        if (error.networkResponse != null) {
            msg = error.getClass().getSimpleName() + " code=" + error.networkResponse.statusCode;
        } else {
            msg = error.getClass().getSimpleName() + " " + error.getMessage();
        }
        if (params.isShowErrors()) {
            listener.onFail(type, msg);
        }
    }

    @Override
    public String getCacheKey() {
        // Volley's default key passes through RequestParams.buildCacheKey, so a change there
        // changes which cached entries match.
        return RequestParams.buildCacheKey(super.getCacheKey());
    }
}
