package cn.albevex.bean;

import java.io.Serializable;

/** A member on a circle's active ranking (score) or among its red people (title). */
public class RankUserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String username;
    private String avatar;
    private int score;
    private String title;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }
}
