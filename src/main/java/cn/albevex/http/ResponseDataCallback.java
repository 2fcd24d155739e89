package cn.albevex.http;

import android.content.Context;

import java.util.List;

/**
 * A {@link HttpCallback} that hands the data of a success to jsonResponseDataBack: the object, or
 * the list when the data is one. PtJsonRequest hands an empty list on as null, as it does an
 * answer without data, so null goes to both forms.
 */
public class ResponseDataCallback<T> extends HttpCallback<T> {

    public ResponseDataCallback(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPtSucc(String url, T data) {
        if (data == null) {
            jsonResponseDataBack((List<T>) null);
            jsonResponseDataBack((T) null);
        } else if (data instanceof List) {
            jsonResponseDataBack((List<T>) data);
        } else {
            jsonResponseDataBack(data);
        }
    }

    protected void jsonResponseDataBack(T data) {
    }

    protected void jsonResponseDataBack(List<T> data) {
    }
}
