/*
 * Holds the server error, read from the envelope into its public fields; serializable, with a
 * fixed version id.
 */
package cn.albevex.http.response;

import java.io.Serializable;

/**
 * The error of an envelope: {"errno":N,"msg":"..."}.
 */
public class ErrorMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    public int errno;
    public String msg;

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }
}
