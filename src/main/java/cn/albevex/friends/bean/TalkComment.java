package cn.albevex.friends.bean;

/**
 * A comment on a talk, by uid (uname, avatar), in reply to to_uname when it answers a comment.
 */
public class TalkComment {

    private String comment_id;
    private String uid;
    private String uname;
    private String avatar;
    private String content;
    private String to_uname;
    private String dateline;

    public String getComment_id() {
        return comment_id;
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

    public String getTo_uname() {
        return to_uname;
    }

    public String getDateline() {
        return dateline;
    }
}
