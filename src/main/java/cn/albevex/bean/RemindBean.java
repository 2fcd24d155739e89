/*
 * Holds one reply notice: where the post is (tid, fid, siteflag), its subject, who wrote the
 * reply, and the reply's text and time. All fields are read-only text, set when the object is
 * built.
 */
package cn.albevex.bean;

/**
 * 妈妈提醒：别人回复了我的帖子
 */
public class RemindBean {
    private String tid;
    private String fid;
    private String siteflag;
    private String subject;
    private String author;
    private String message;
    private String dateline;

    public String getTid() {
        return tid;
    }

    public String getFid() {
        return fid;
    }

    public String getSiteflag() {
        return siteflag;
    }

    public String getSubject() {
        return subject;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessage() {
        return message;
    }

    public String getDateline() {
        return dateline;
    }
}
