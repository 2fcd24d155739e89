/*
 * Read-only, Serializable row for one published post, with one String per value and a getter for
 * each. It has no setters, so the values come from whatever fills the object.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * A post in a list of posts someone published: its thread, forum, title, author, time, counts and
 * site.
 */
public class publishPostsBean implements Serializable {
    /**
     * Fixed so a serialized copy still reads back after compatible changes to the fields; without
     * it Java derives the ID from the class's shape.
     */
    private static final long serialVersionUID = 1L;

    private String tid;
    private String fid;
    private String subject;
    private String author;
    private String authorid;
    /**
     * dateline, views and replies are kept as Strings, so callers must parse them before comparing
     * or counting.
     */
    private String dateline;
    private String views;
    private String replies;
    private String site;

    public String getTid() {
        return tid;
    }

    public String getFid() {
        return fid;
    }

    public String getSubject() {
        return subject;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getDateline() {
        return dateline;
    }

    public String getViews() {
        return views;
    }

    public String getReplies() {
        return replies;
    }

    public String getSite() {
        return site;
    }
}
