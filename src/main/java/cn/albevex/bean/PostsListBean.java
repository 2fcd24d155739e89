/*
 * Holds one row of a post list, which is either a post or an ad. Post rows use tid, fid, siteflag,
 * subject, author, counts and pic; ad rows use the ad* fields and isWhatAD. The ad fields and
 * isWhatAD have setters, so ad rows can be built in code and mixed with rows read from a reply.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * 帖子列表的一项；广告项（isWhatAD不为0）用ad*字段
 */
public class PostsListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tid;
    private String fid;
    private String siteflag;
    private String subject;
    private String author;
    private String authorid;
    /**
     * Views and replies are strings: as text "9" sorts after "10", so parse them before comparing
     * or summing.
     */
    private String views;
    private String replies;
    private String dateline;
    /**
     * pic has a setter, so a row's picture can be replaced or cleared after loading.
     */
    private String pic;

    private String addescription;
    private String adicon;
    private String adimg;
    private String adtitle;
    /**
     * An int with no initializer, so a row whose JSON lacks this key gets 0; code that reads post
     * fields should check this value before treating the row as a post.
     */
    private int isWhatAD;

    public String getTid() {
        return tid;
    }

    public String getFid() {
        return fid;
    }

    public String getSiteflag() {
        return siteflag;
    }

    public String getSubject() {
        return subject;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getViews() {
        return views;
    }

    public String getReplies() {
        return replies;
    }

    public String getDateline() {
        return dateline;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAddescription() {
        return addescription;
    }

    public void setAddescription(String addescription) {
        this.addescription = addescription;
    }

    public String getAdicon() {
        return adicon;
    }

    public void setAdicon(String adicon) {
        this.adicon = adicon;
    }

    public String getAdimg() {
        return adimg;
    }

    public void setAdimg(String adimg) {
        this.adimg = adimg;
    }

    public String getAdtitle() {
        return adtitle;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public int getIsWhatAD() {
        return isWhatAD;
    }

    public void setIsWhatAD(int isWhatAD) {
        this.isWhatAD = isWhatAD;
    }
}
