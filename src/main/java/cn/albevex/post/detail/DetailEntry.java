/*
 * Carries everything needed to open a post's detail screen as one serializable object: the screen
 * that opens a post fills it through setters, and the detail screen reads it back. Most fields are
 * plain strings that mirror server values. DetailStrategy, the post list adapter, the header and
 * the guide popup read tid, fid, site, pid, title and the circle fields to build requests and
 * navigation. getStrategy then chooses between paged and vote loading.
 */
package cn.albevex.post.detail;

import cn.albevex.post.detail.strategy.VoteModeStrategy;

import java.io.Serializable;

/**
 * 打开帖子详情的参数（extra "DETAILS_ENTRY"）。mode：0圈子帖，1同城/其他站点帖，2帖子列表进入
 */
public class DetailEntry implements Serializable {
    /**
     * Fixed so that an entry passed through an Intent extra still deserializes after fields are
     * added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set by the constructor or by setMode; the class comment lists the meanings of 0, 1 and 2.
     */
    private int mode;
    private String fid;
    /**
     * The header's circle link compares this with currentFid: when they match, the detail screen
     * just closes instead of opening that circle's list.
     */
    private String previousFid;
    private String fname;
    /**
     * Sent as tid in every detail request and in the praise list intent.
     */
    private String tid;
    private String authorid;
    private String author;
    private String title;
    private String views;
    private String replies;
    private String dateline;
    /**
     * Sent as siteflag in detail requests and the praise list intent; the header also uses it to
     * pick the circle list's mode.
     */
    private String site;
    private boolean isFromSameCity;
    private String currentFid;
    /**
     * When non-empty, DetailStrategy adds it to every page request it builds, not only the first
     * one.
     */
    private String pid;
    private String position;
    private String isRemind;
    private String link;
    private String closed;
    private String pic;
    private String siteid;
    private String author_pid;
    /**
     * Read only by getStrategy, where null or "2" selects VoteModeStrategy.
     */
    private String thread_type;
    private String share_content;
    private String type;
    private String nmnid;
    private String applink;
    private boolean impeach;

    /**
     * Only mode is set here; every other string stays null and every boolean stays false until its
     * setter runs.
     */
    public DetailEntry(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * 进入详情前所在的圈子
     */
    public void setPreviousFid(String previousFid) {
        this.previousFid = previousFid;
    }

    public String getPreviousFid() {
        return previousFid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public boolean isFromSameCity() {
        return isFromSameCity;
    }

    public void setIsFromSameCity(boolean isFromSameCity) {
        this.isFromSameCity = isFromSameCity;
    }

    /**
     * 投票帖（thread_type "2"）用投票的加载方式，其他帖子按页加载。从列表打开时类型要等帖子
     * 加载后才知道（thread_type为null），可能是投票帖
     */
    public DetailStrategy getStrategy(DetailActivity activity) {
        // Example: thread_type "0" gives DetailStrategy, while null and "2" both give
        // VoteModeStrategy; each call builds a new strategy object.
        return thread_type == null || "2".equals(thread_type)
                ? new VoteModeStrategy(activity, this) : new DetailStrategy(activity, this);
    }

    /**
     * 当前所在的圈子（详情返回的fid）
     */
    public void setCurrentFid(String currentFid) {
        // DetailHeaderView compares this with previousFid, and opens this fid's list when the two
        // differ.
        this.currentFid = currentFid;
    }

    public String getCurrentFid() {
        return currentFid;
    }

    /**
     * 要定位到的回复
     */
    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * "yes"：从回复提醒进入
     */
    public String getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * "1"：帖子已关闭，不能回复
     */
    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    /**
     * 楼主那一楼的pid
     */
    public String getAuthor_pid() {
        return author_pid;
    }

    public void setAuthor_pid(String author_pid) {
        this.author_pid = author_pid;
    }

    public void setThread_type(String thread_type) {
        this.thread_type = thread_type;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getType() {
        return type;
    }

    public String getNmnid() {
        return nmnid;
    }

    public String getApplink() {
        return applink;
    }

    /**
     * 不能被举报的帖子
     */
    public boolean isImpeach() {
        return impeach;
    }
}
