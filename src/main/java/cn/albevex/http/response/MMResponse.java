package cn.albevex.http.response;

/**
 * The envelope read by ResponseRequest: status 1 with data, status 0 with errmsg (or errormsg).
 * Subclasses name the type of data.
 */
public class MMResponse<T> {

    public int status;
    public T data;
    public ErrorMsg errmsg;
    public ErrorMsg errormsg;

    public int getStatus() {
        return status;
    }

    /** The server's message, if any. */
    public String getMessage() {
        return errmsg != null ? errmsg.msg : (errormsg != null ? errormsg.msg : null);
    }
}
