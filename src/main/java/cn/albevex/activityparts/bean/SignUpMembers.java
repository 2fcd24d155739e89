/*
 * A read-only sign-up member with a uid, name and avatar; SignUpGridAdapter shows the avatar and
 * the name.
 */
package cn.albevex.activityparts.bean;

/**
 * 活动的一个报名人（报名人宫格）
 */
public class SignUpMembers {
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
