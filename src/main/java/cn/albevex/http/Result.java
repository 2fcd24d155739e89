package cn.albevex.http;

import java.util.List;

/**
 * A body parsed by {@link PtJsonRequest}: its status and its data, a list, the raw text or the
 * server's error.
 */
public class Result<T> {

    private int status;
    private T data;
    private List<T> dataList;
    private boolean isList;
    private String primitiveData;
    private ErrorMsg errorMsg;
    private UnknownBody unknownBody;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The parsed data, or the body text when the data type is String. */
    @SuppressWarnings("unchecked")
    public T getData() {
        return data != null ? data : (T) primitiveData;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public boolean isList() {
        return isList;
    }

    public void setIsList(boolean isList) {
        this.isList = isList;
    }

    public void setPrimitiveData(String primitiveData) {
        this.primitiveData = primitiveData;
    }

    public ErrorMsg getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(ErrorMsg errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setUnknownBody(UnknownBody unknownBody) {
        this.unknownBody = unknownBody;
    }

    /** The server's error {errno, msg}. */
    public static class ErrorMsg extends cn.albevex.http.response.ErrorMsg {
    }

    /** A body that was not a known envelope. */
    public static class UnknownBody {
        public final String body;

        public UnknownBody(String body) {
            this.body = body;
        }
    }
}
