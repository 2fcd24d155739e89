package cn.albevex.http.response;

/**
 * The error of an envelope: {"errno":N,"msg":"..."}.
 */
public class ErrorMsg {

    public int errno;
    public String msg;

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }
}
