/*
 * Holds one item of the must-buy list and also works as a wrapper: its public data field lets a
 * reply whose list sits under a data key be read into this same type. The like count and like flag
 * have setters, so a row can show a like change.
 */
package cn.albevex.bean;

import java.util.List;

/**
 * 必买好货列表项
 */
public class MustBuyListBean {
    private String rid;
    private String title;
    private String intro;
    private String img;
    /**
     * Price is plain text, shown as received; no currency or format is applied here.
     */
    private String price;
    private String like_num;
    private String is_like;
    private String comment_num;

    /**
     * 搜索结果的列表（搜索接口把列表包在data里）
     */
    public List<MustBuyListBean> data;

    public String getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getComment_num() {
        return comment_num;
    }
}
