package cn.albevex.http;

import android.content.Context;

import cn.albevex.activity.R;
import cn.albevex.util.MMApplication;
import cn.albevex.util.ToastUtil;

/**
 * A {@link HttpCallback} with one answer for every outcome: override onResponse(PtResponse) to
 * see failures too, or onResponse(T) for the data of a success only (a failure then toasts its
 * message).
 */
public class PtResponseListener<T> extends HttpCallback<T> {

    public PtResponseListener() {
        this(MMApplication.getContext());
    }

    public PtResponseListener(Context context) {
        super(context);
    }

    @Override
    protected void onPtSucc(String url, T data) {
        onResponse(new PtResponse<T>(PtResponse.SUCCESS, null, data));
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
        onResponse(new PtResponse<T>(PtResponse.FAIL, errorMsg == null ? null : errorMsg.getMsg(), null));
    }

    @Override
    protected void onFail(int code, String msg) {
        onResponse(new PtResponse<T>(PtResponse.FAIL, context.getString(R.string.network_no_connect), null));
    }

    public void onResponse(PtResponse<T> response) {
        if (PtResponse.FAIL.equals(response.getResultCode())) {
            if (response.getMsg() != null) {
                ToastUtil.show(context, response.getMsg());
            }
        } else {
            onResponse(response.getTag());
        }
    }

    public void onResponse(T data) {
    }
}
