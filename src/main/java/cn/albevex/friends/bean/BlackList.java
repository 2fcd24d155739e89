/*
 * Holds one blacklisted user's id, name and avatar, read through getters only.
 */
package cn.albevex.friends.bean;

/**
 * A user the current user has blacklisted.
 */
public class BlackList {

    private String black_uid;
    private String black_uname;
    private String avatar;

    public String getBlack_uid() {
        return black_uid;
    }

    public String getBlack_uname() {
        return black_uname;
    }

    public String getAvatar() {
        return avatar;
    }
}
