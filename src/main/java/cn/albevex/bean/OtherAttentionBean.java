/*
 * Holds one followed user; the Gson annotations let two reply shapes fill the same fields.
 */
package cn.albevex.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 某人关注的一个人：jid是他的uid，name是名字（关注列表接口也写作friend_id、friend_name）
 */
public class OtherAttentionBean {
    /**
     * Gson reads either jid or friend_id into this field; if both are present, the last one read
     * wins.
     */
    @SerializedName(value = "jid", alternate = "friend_id")
    private String jid;
    @SerializedName(value = "name", alternate = "friend_name")
    private String name;
    private String avatar;

    public String getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
