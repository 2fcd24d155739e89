/*
 * Carries an item's id, like flag, like count and list position, all read-only. The position is an
 * int, so it is 0 when never set.
 */
package cn.albevex.bean;

/**
 * 必买好货取消喜欢的通知：rid、喜欢状态、喜欢数和列表中的位置
 */
public class MustBuyLoveBean {
    private String rid;
    private String is_like;
    private String like_num;
    private int position;

    public String getRid() {
        return rid;
    }

    public String getIs_like() {
        return is_like;
    }

    public String getLike_num() {
        return like_num;
    }

    public int getPosition() {
        return position;
    }
}
