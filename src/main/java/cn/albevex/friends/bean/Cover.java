package cn.albevex.friends.bean;

/**
 * The cover picture of a profile, as set (SET_COVER's data).
 */
public class Cover {

    private String cover;

    public String getCover() {
        return cover;
    }
}
