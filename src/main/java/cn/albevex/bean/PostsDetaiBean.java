package cn.albevex.bean;

import java.io.Serializable;

/**
 * One post of a thread (the first is the thread's own post): its id (pid), floor (position),
 * text, time and author. A native ad shown among the posts uses the ad fields, with isWhatAD
 * set (1 for the detail page's ad).
 */
public class PostsDetaiBean implements Serializable {
    private String pid;
    private String position;
    private String message;
    private String dateline;
    private String author;
    private String subject;
    private String addescription;
    private String adicon;
    private String adimg;
    private String adtitle;
    private int isWhatAD;

    public String getPid() {
        return pid;
    }

    public String getPosition() {
        return position;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDateline() {
        return dateline;
    }

    public String getAuthor() {
        return author;
    }

    public String getSubject() {
        return subject;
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

    public String getAdtitle() {
        return adtitle;
    }

    public String getAdimg() {
        return adimg;
    }

    public int getIsWhatAD() {
        return isWhatAD;
    }

    public void setIsWhatAD(int isWhatAD) {
        this.isWhatAD = isWhatAD;
    }
}
