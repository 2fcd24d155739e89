/*
 * Holds the user's state on one thread page: attention and favorite flags, a like object, a banner
 * ad and a vote flag. Every field except the banner has a setter, so the page can change its state
 * after an action without loading it again.
 */
package cn.albevex.bean;

/**
 * 帖子详情的用户状态：是否关注楼主、是否收藏（"1"是，"2"否）、赞、横幅广告、是否投过票
 */
public class PostLikeBean {
    private String is_attention;
    /**
     * Flags are strings; compare them as text, since a missing key leaves them null.
     */
    private String is_favorit;
    private LikeBean like;
    /**
     * Typed as the PostsDetaiBean subclass so it can be inserted straight into the post list.
     */
    private PostDetailBannerADBean banner;
    private String has_vote;

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public String getIs_favorit() {
        return is_favorit;
    }

    public void setIs_favorit(String is_favorit) {
        this.is_favorit = is_favorit;
    }

    public LikeBean getLike() {
        return like;
    }

    public void setLike(LikeBean like) {
        this.like = like;
    }

    public PostDetailBannerADBean getBanner() {
        return banner;
    }

    public String getHas_vote() {
        return has_vote;
    }

    public void setHas_vote(String has_vote) {
        this.has_vote = has_vote;
    }
}
