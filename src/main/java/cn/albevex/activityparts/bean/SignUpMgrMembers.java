/*
 * A sign-up as the sponsor sees it, with every field a read-only string. The id identifies the
 * sign-up in a check request, and SignUpMembersAdapter shows the avatar, name, phone and info. Its
 * buttons follow the list's state rather than this check field.
 */
package cn.albevex.activityparts.bean;

/**
 * 发起人看到的一条报名：报名人、手机、填的报名信息和审核状态（U待审核，Y通过，N未通过）
 */
public class SignUpMgrMembers {
    private String id;
    private String uid;
    private String uname;
    private String avatar;
    private String phone;
    private String info;
    private String check;
    private String dateline;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getInfo() {
        return info;
    }

    public String getCheck() {
        return check;
    }

    public String getDateline() {
        return dateline;
    }
}
