package cn.albevex.bean;

import java.io.Serializable;

/**
 * A circle of a category: id (fid), name, icon, site ("mmq", or "tlq" for same-age circles) and
 * whether the user has joined it (ismygroup "1" or "0").
 */
public class CircleGroupListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fid;
    private String name;
    private String icon;
    private String siteflag;
    private String ismygroup;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getSiteflag() {
        return siteflag;
    }

    public String getIsmygroup() {
        return ismygroup;
    }

    public void setIsmygroup(String ismygroup) {
        this.ismygroup = ismygroup;
    }
}
