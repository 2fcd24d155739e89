package cn.albevex.friends.bean;

import java.io.Serializable;

/**
 * An upload token of the image store (QINIU_TOKEN's data): the token, and for a cover the key
 * the picture is to be stored under.
 */
public class QiNiuToken implements Serializable {
    private String token;
    private String cover_key;

    public String getToken() {
        return token;
    }

    public String getCover_key() {
        return cover_key;
    }
}
