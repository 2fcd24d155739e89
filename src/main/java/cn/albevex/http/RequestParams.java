package cn.albevex.http;

import java.util.HashMap;
import java.util.Map;

/**
 * What a request sends besides its URL: the form params, signed with the token of the request
 * type when one is set (the modes of {@link UrlBuilder}), and the headers; and whether errors
 * reach the callback.
 */
public class RequestParams {

    private int requestType = -1;
    private boolean showErrors = true;
    private Map<String, Object> params;
    private Map<String, String> headers;

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }

    public boolean isShowErrors() {
        return showErrors;
    }

    /** No request asks for its body unread: every body is read as an envelope. */
    public boolean isRawResponse() {
        return false;
    }

    public void setParams(Map<String, Object> params) {
        this.params = new HashMap<String, Object>(params);
    }

    public void putAll(Map<String, Object> params) {
        if (this.params == null) {
            this.params = new HashMap<String, Object>();
        }
        this.params.putAll(params);
    }

    /** The form body, or null when no params were given. */
    public Map<String, String> getParams() {
        if (params == null) {
            return null;
        }
        Map<String, ?> all = requestType < 0 ? params : UrlBuilder.buildTokenedParams(params, requestType);
        Map<String, String> form = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getValue() != null) {
                form.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return form;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers == null ? new HashMap<String, String>() : headers;
    }

    public static String buildCacheKey(String key) {
        return key;
    }
}
