/*
 * A post's like state: whether the current user liked it, who liked it and how many. The setters
 * let the state be updated in place. The count is a string, so raising it means parsing first, for
 * example "12" becomes "13".
 */
package cn.albevex.bean;

import java.util.List;

/**
 * 帖子的赞：是否赞过（"1"赞过）、赞过的人和赞数
 */
public class LikeBean {
    private String is_like;
    private List<String> users;
    private String like_count;

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }
}
