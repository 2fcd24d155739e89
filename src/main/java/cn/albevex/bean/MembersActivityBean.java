/*
 * Holds one person from a signup list: an id, a display name and an avatar. uid has no setter, so
 * it keeps whatever value the object was created with.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * 活动的一个报名人：名字和头像
 */
public class MembersActivityBean implements Serializable {
    /**
     * A fixed version id, so a serialized instance still reads back after compatible field
     * changes.
     */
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

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
