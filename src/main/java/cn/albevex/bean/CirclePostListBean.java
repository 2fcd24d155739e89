/*
 * One row of a circle's post list, holding either a post or an ad. Post rows carry site, circle
 * ids, thread id, subject, counts, author and time as strings with getters. Ad rows are marked by
 * a non-zero isWhatAD and filled only through the ad setters, which have no getters here.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * 圈子帖子列表的一项；广告项（isWhatAD不为0）用ad*字段
 */
public class CirclePostListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String siteflag;
    private String fid;
    private String sfid;
    private String tid;
    private String subject;
    /**
     * views and replies are strings as received, so parse them before comparing or summing.
     */
    private String views;
    private String replies;
    private String author;
    private String authorid;
    private String dateline;
    private String attachment;
    private String addescription;
    private String adicon;
    private String adimg;
    private String adtitle;
    /**
     * 0, the int default, means an ordinary post; any other value marks an ad row that uses the ad
     * fields.
     */
    private int isWhatAD;

    public String getSiteflag() {
        return siteflag;
    }

    public String getFid() {
        return fid;
    }

    public String getSfid() {
        return sfid;
    }

    public String getTid() {
        return tid;
    }

    public String getSubject() {
        return subject;
    }

    public String getViews() {
        return views;
    }

    public String getReplies() {
        return replies;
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

    public String getAttachment() {
        return attachment;
    }

    public void setAddescription(String addescription) {
        this.addescription = addescription;
    }

    public void setAdicon(String adicon) {
        this.adicon = adicon;
    }

    public void setAdimg(String adimg) {
        this.adimg = adimg;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public void setIsWhatAD(int isWhatAD) {
        this.isWhatAD = isWhatAD;
    }
}
