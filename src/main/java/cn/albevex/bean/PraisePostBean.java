package cn.albevex.bean;

import java.io.Serializable;

/**
 * A user who sent flowers to a post: id, name and avatar.
 */
public class PraisePostBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String uname;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getAvatar() {
        return avatar;
    }
}
