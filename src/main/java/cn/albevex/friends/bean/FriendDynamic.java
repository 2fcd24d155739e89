package cn.albevex.friends.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a user's feed: a talk (object_type "1") by the user object_id, with its text,
 * pictures and time, and how the viewer stands to it (ext). USER_FEEDS answers one whose feeds
 * hold a page of items.
 */
public class FriendDynamic implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<FriendDynamic> feeds;
    private String feed_id;
    private String object_type;
    private String object_id;
    private String uname;
    private String avatar;
    private String content;
    private List<String> pics;
    private String dateline;
    private Ext ext;

    public List<FriendDynamic> getFeeds() {
        return feeds;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public String getObject_type() {
        return object_type;
    }

    public String getObject_id() {
        return object_id;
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

    public List<String> getPics() {
        return pics;
    }

    public String getDateline() {
        return dateline;
    }

    public Ext getExt() {
        return ext;
    }

    /** The viewer's relation to the item: follows its author, likes it; its counts. */
    public static class Ext implements Serializable {

        private static final long serialVersionUID = 1L;

        private int is_attention;
        private int is_like;
        private int like_count;
        private int comment_count;
        private String to_uname;

        public int getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(int is_attention) {
            this.is_attention = is_attention;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public String getTo_uname() {
            return to_uname;
        }
    }
}
