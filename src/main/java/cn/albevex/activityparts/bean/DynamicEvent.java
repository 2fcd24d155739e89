package cn.albevex.activityparts.bean;

/**
 * A talk's counts as its detail screen leaves them (EventBus "zan_talk", and "delete_talk" when it
 * is deleted): the talk (feedId), its row in the list that opened it (itemId), its likes and
 * comments, and whether the user likes it (1) or not (0).
 */
public class DynamicEvent {

    private String feedId;
    private int itemId;
    private int likeNum;
    private int commentNum;
    private int isLike;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
