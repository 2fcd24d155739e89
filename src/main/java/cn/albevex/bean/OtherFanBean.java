/*
 * Holds one follower: id, name and avatar, all read-only.
 */
package cn.albevex.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 某人的一个粉丝：uid、名字（粉丝列表接口写作my_name）和头像
 */
public class OtherFanBean {
    private String uid;
    /**
     * Gson fills this from either username or my_name, so both follower replies map onto one
     * field.
     */
    @SerializedName(value = "username", alternate = "my_name")
    private String username;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }
}
