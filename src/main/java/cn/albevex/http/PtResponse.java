package cn.albevex.http;

import java.util.List;

/**
 * What a {@link PtResponseListener} hands on: the result code ("success" or "fail"), the
 * message of a failure, and the data, an object (getTag) or a list (getContainers).
 */
public class PtResponse<T> {

    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";

    private final String resultCode;
    private final String msg;
    private final Object data;

    PtResponse(String resultCode, String msg, Object data) {
        this.resultCode = resultCode;
        this.msg = msg;
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    @SuppressWarnings("unchecked")
    public T getTag() {
        return (T) data;
    }

    public List<?> getContainers() {
        return data instanceof List ? (List<?>) data : null;
    }
}
