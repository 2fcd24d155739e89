package cn.albevex.bean;

import java.io.Serializable;

/**
 * The user's card on the Mine tab, as USER_INDEX_URL returns it. Kept in the object cache, so it is
 * Serializable.
 */
public class UserIndexInfoBean implements Serializable {

    private String uid;
    private String username;
    private String icon;
    /** "0" while the user has no avatar of her own. */
    private String is_avatar;
    private String leveltitle;
    private String credits;
    private String cityname;
    private String follower;
    private String following;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIs_avatar() {
        return is_avatar;
    }

    public void setIs_avatar(String is_avatar) {
        this.is_avatar = is_avatar;
    }

    public String getLeveltitle() {
        return leveltitle;
    }

    public String getCredits() {
        return credits;
    }

    public String getCityname() {
        return cityname;
    }

    public String getFollower() {
        return follower;
    }

    public String getFollowing() {
        return following;
    }
}
