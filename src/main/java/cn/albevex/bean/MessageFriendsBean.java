/*
 * Holds one follower entry as read-only data: the follower's id, name, avatar and csnum, plus a
 * nested User for the current account. Every field has only a getter, so all values are set when
 * the object is built.
 */
package cn.albevex.bean;

/**
 * 新的好友：关注了我的人。csnum为"0"时已互相关注，可以私信；否则可以加为好友
 */
public class MessageFriendsBean {
    private String uid;
    private String username;
    private String avatar;
    /**
     * Kept as text, so any check must compare strings such as "0" rather than a parsed number.
     */
    private String csnum;
    private User user;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCsnum() {
        return csnum;
    }

    public User getUser() {
        return user;
    }

    /** 当前用户 */
    public static class User {
        private String name;
        private String uid;

        public String getName() {
            return name;
        }

        public String getUid() {
            return uid;
        }
    }
}
