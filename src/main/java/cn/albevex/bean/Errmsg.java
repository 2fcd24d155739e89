package cn.albevex.bean;

import java.io.Serializable;

/**
 * The "errmsg" object of an answer: errno (0 when all went well) and the message to show.
 */
public class Errmsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private int errno;
    private String msg;

    public int getErron() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }
}
