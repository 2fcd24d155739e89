package cn.albevex.activityparts.bean;

import java.io.Serializable;

/**
 * The answer to "may this user post an activity": the phone on file and the upload token for the
 * activity's pictures.
 */
public class CheckLevel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phone;
    private String qiniuToken;

    public String getPhone() {
        return phone;
    }

    public String getQiniuToken() {
        return qiniuToken;
    }
}
