/*
 * Holds the query and display flags of a posts list, and is Serializable so it can travel as an
 * Intent extra. RefreshableStrategy reads fid, uid, type, top, digest, tagid and checkType to
 * build its list request, and uid, fid and hash to join or quit. It also writes refresh and tagid
 * back into the entry. getPostsListStrategy chooses which strategy does the loading.
 */
package cn.albevex.post.postslist;

import cn.albevex.activity.PostsListActivity;

import java.io.Serializable;

/**
 * What PostsListActivity shows (extra "entry"), and the query its list strategy sends.
 * model 0 is a circle (site "mmq"), model 1 a same-age circle (site "tlq").
 */
public class PostsListEntry implements Serializable {
    /**
     * A fixed serialVersionUID keeps an entry readable when the class changes in ways that would
     * otherwise alter the computed id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Final and set only by the constructor, so an entry cannot switch between circle kinds.
     */
    private final int model;
    private String fid;
    private String tid;
    private String fidName;
    private String flag;
    private String imgUrl;
    private String isMyGroup;
    private String site;
    private String daystr;
    /**
     * Starts as "" rather than null, so loadPosts, joinCircle and quitCircle send an empty uid
     * until setUid is called.
     */
    private String uid = "";
    private String cityid;
    private String hash;
    /**
     * type "1", digest "0" and top "0" go into RefreshableStrategy's list query unchanged unless a
     * setter replaces them.
     */
    private String type = "1";
    private String digest = "0";
    private String top = "0";
    /**
     * Sent only when checkType is 1 and this is non-empty. RefreshableStrategy.onLoadFinished
     * resets it to null on every filter switch.
     */
    private String tagid;
    /**
     * In RefreshableStrategy, 1 marks the essence tab: tagid is sent and list state 16 is shown.
     * Any other value gives state 15, and same-city pages use 2.
     */
    private int checkType;
    /**
     * When true, RefreshableStrategy restarts paging at page 1. retryAfterLogin sets it before
     * reloading.
     */
    private boolean refresh;
    private boolean fromAll;
    private boolean showbbView;

    public PostsListEntry(int model) {
        this.model = model;
    }

    public int getModel() {
        return model;
    }

    /**
     * The strategy that loads and runs the list of this kind of circle.
     */
    public BasePostsListPresenter getPostsListStrategy(int model, PostsListActivity activity) {
        // Chooses by the argument, not by the model field: 0 gives a RefreshableStrategy, and any
        // other value gives a PostsListPresenter.
        if (model == 0) {
            return new RefreshableStrategy(activity);
        }
        return new PostsListPresenter(activity);
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTid() {
        return tid;
    }

    public String getFidName() {
        return fidName;
    }

    public void setFidName(String fidName) {
        this.fidName = fidName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsMyGroup() {
        return isMyGroup;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getDaystr() {
        return daystr;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isFromAll() {
        return fromAll;
    }

    public void setFromAll(boolean fromAll) {
        this.fromAll = fromAll;
    }

    public void setShowbbView(boolean showbbView) {
        this.showbbView = showbbView;
    }
}
