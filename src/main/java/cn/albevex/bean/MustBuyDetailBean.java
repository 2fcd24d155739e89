/*
 * Holds the detail of one must-buy item: its id, texts, several purchase and page addresses,
 * counts and an ordered list of Content sections. Only the like flag and like count have setters,
 * so a like or unlike can update the shown item in place while every other field stays as
 * received.
 */
package cn.albevex.bean;

import java.util.List;

/**
 * 必买好货详情
 */
public class MustBuyDetailBean {
    private String rid;
    private String title;
    private String intro;
    private String buy_url;
    /**
     * A second purchase link kept beside buy_url; nothing in this class picks between the two.
     */
    private String meiya_buy_url;
    private String wap_url;
    private String new_imgurl;
    /**
     * Counts such as comment_num and like_num are strings, so any arithmetic on them needs parsing
     * first.
     */
    private String comment_num;
    private String activity_type;
    private String is_like;
    private String like_num;
    /**
     * Has no initializer, so it stays null unless filled; check before iterating the sections.
     */
    private List<Content> contents;

    /**
     * 详情的一段内容：文字和可选的图片
     */
    public static class Content {
        private String text;
        private String img;

        public String getText() {
            return text;
        }

        public String getImg() {
            return img;
        }
    }

    public String getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getBuy_url() {
        return buy_url;
    }

    public String getMeiya_buy_url() {
        return meiya_buy_url;
    }

    public String getWap_url() {
        return wap_url;
    }

    public String getNew_imgurl() {
        return new_imgurl;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public List<Content> getContents() {
        return contents;
    }
}
