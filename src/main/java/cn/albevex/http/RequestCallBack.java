package cn.albevex.http;

import android.content.Context;

/**
 * A {@link HttpCallback} that hands a success on as a {@link Result}.
 */
public abstract class RequestCallBack<T> extends HttpCallback<T> {

    public RequestCallBack(Context context) {
        super(context);
    }

    @Override
    protected void onPtSucc(String url, T data) {
        Result<T> result = new Result<T>();
        result.setStatus(1);
        result.setData(data);
        onSuccess(result);
    }

    public abstract void onSuccess(Result<T> result);
}
