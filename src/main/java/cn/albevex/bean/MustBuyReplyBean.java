/*
 * Holds one comment or reply: its id, author id and name, text, time and reply count. reply_num is
 * the only field that can be changed after creation.
 */
package cn.albevex.bean;

/**
 * 必买好货的一条评论（或评论下的一条回复）
 */
public class MustBuyReplyBean {
    private String id;
    private String uid;
    private String username;
    private String content;
    private String dateline;
    /**
     * Stored as text; to add one, parse it, increment it and write it back through setReply_num.
     */
    private String reply_num;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getDateline() {
        return dateline;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }
}
