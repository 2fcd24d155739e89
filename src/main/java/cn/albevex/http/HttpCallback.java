package cn.albevex.http;

import android.content.Context;

import cn.albevex.activity.R;
import cn.albevex.util.ToastUtil;

/**
 * The answer of a {@link PtJsonRequest}. T is the data type; declare a subclass as
 * HttpCallback&lt;List&lt;X&gt;&gt; to receive a list of X.
 * By default a server error toasts its message and a failed request toasts the network notice.
 */
public class HttpCallback<T> {

    protected Context context;

    public HttpCallback(Context context) {
        this.context = context;
    }

    /** Comes first, whatever the outcome. */
    public void onNetworkComplete() {
    }

    protected void onPtSucc(String url, T data) {
    }

    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
        if (errorMsg != null && errorMsg.getMsg() != null) {
            ToastUtil.show(context, errorMsg.getMsg());
        }
    }

    protected void onFail(int code, String msg) {
        ToastUtil.show(context, context.getString(R.string.network_no_connect));
    }
}
