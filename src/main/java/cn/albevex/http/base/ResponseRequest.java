/*
 * Request for API responses that carry a status field. The parsed response is routed to onSuccess
 * when status is 1 and to onError when status is 0. Any other status value goes to showError
 * instead.
 */
package cn.albevex.http.base;

import cn.albevex.http.response.ErrorMsg;
import cn.albevex.http.response.MMResponse;
import cn.albevex.util.Logger;
import cn.albevex.util.ToastUtil;

import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 通用返回
 */
public class ResponseRequest<RESPONSE extends MMResponse> extends GsonRequest {

    public ResponseRequest(String url, Class responseClass) {
        super(url, responseClass);
    }

    public ResponseRequest(boolean post, String url, Class responseClass) {
        super(post, url, responseClass);
    }

    public ResponseRequest(String url, Map params, Class responseClass) {
        super(url, params, responseClass);
    }

	@Override
    protected void logSuccess(Object response) {
        Logger.d("Http", "url>" + getUrl() + " response>" + response);
    }

    /**
     * Replaces GsonRequest's delivery, so logSuccess is not called on this path; dispatchResponse
     * calls onFinish itself.
     */
    @Override
    protected void deliverResponse(Object response) {
        dispatchResponse((RESPONSE) response);
    }

    /**
     * 根据status指示进行对应成功或失败的回调
     */
    protected void dispatchResponse(RESPONSE response) {
        onFinish();
        // errmsg and errormsg are made equal, with errmsg preferred when both are set, so
        // subclasses can read either field.
        if (response.errmsg != null) {
            response.errormsg = response.errmsg;
        } else {
            response.errmsg = response.errormsg;
        }
        if (response.status == 1) {
            onSuccess(response);
        } else if (response.status == 0) {
            onError(response.errmsg, response);
        } else {
            // For example, status 2 becomes a plain VolleyError, so showError shows the
            // return-fail text when toasts are on and may send a report.
            showError(new VolleyError("Unknown status:" + response.status));
        }
    }

    /**
     * 成功回调
     */
    protected void onSuccess(RESPONSE response) {
        Logger.d("Http", "url>" + getUrl() + " json>" + response.data);
    }

    /**
     * 失败回调
     */
    protected void onError(ErrorMsg error, RESPONSE response) {
        Logger.d("Http", "url>" + getUrl() + " error>" + (error == null ? "null" : error.msg));

        // A toast appears only when errors are enabled for this request and the server sent a
        // message.
        if (this.params.isShowErrors() && error != null) {
            ToastUtil.show(context, error.msg);
        }
    }
}
