package cn.albevex.bean;

import java.io.Serializable;

/**
 * A category of circles: its id (cid) and name; the same-age category also carries its site.
 */
public class CircleTitleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cid;
    private String cname;
    private String icon;
    private String siteflag;

    public CircleTitleBean() {
    }

    public CircleTitleBean(String cid, String cname, String icon, String siteflag) {
        this.cid = cid;
        this.cname = cname;
        this.icon = icon;
        this.siteflag = siteflag;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
