/*
 * Holds one liker's id, name and avatar, read through getters only.
 */
package cn.albevex.friends.bean;

/**
 * A user who liked a talk.
 */
public class TalkLike {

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
