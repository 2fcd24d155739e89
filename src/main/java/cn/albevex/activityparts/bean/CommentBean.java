/*
 * One comment as read-only values: the ids of the comment and its author, the author's name and
 * avatar, the text, and its dateline as a string. CommentAdapter shows all of these except the two
 * ids.
 */
package cn.albevex.activityparts.bean;

import java.io.Serializable;

/**
 * 活动的一条评论
 */
public class CommentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String uid;
    private String uname;
    private String avatar;
    private String content;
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

    public String getContent() {
        return content;
    }

    public String getDateline() {
        return dateline;
    }
}
