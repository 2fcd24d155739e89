package cn.albevex.friends.bean;

import java.util.List;

/**
 * A talk: its author, text, pictures and time, how many like it (and whether the viewer does),
 * its likers and how many comments it has.
 */
public class TalkDetail {

    private String author_id;
    private String author;
    private String avatar;
    private String content;
    private List<String> pics;
    private String dateline;
    private int like_count;
    private int is_like;
    private int comment_count;
    private List<TalkLike> likes;

    public String getAuthor_id() {
        return author_id;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getDateline() {
        return dateline;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getComment_count() {
        return comment_count;
    }

    public List<TalkLike> getLikes() {
        return likes;
    }
}
