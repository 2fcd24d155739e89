package cn.albevex.bean;

import java.io.Serializable;

/**
 * A private conversation: with whom (touid, tousername), who began it (authorid, author,
 * original_authorid), its id once it exists (plid) and its kind (pmtype: "2" between two users,
 * "3" a group conversation).
 */
public class MessageListBean implements Serializable {

    private String plid;
    private String pmtype;
    private String authorid;
    private String author;
    private String original_authorid;
    private String touid;
    private String tousername;

    public String getPlid() {
        return plid;
    }

    public String getPmtype() {
        return pmtype;
    }

    public void setPmtype(String pmtype) {
        this.pmtype = pmtype;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getOriginal_authorid() {
        return original_authorid;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }
}
