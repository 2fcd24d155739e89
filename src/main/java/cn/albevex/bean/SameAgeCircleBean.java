package cn.albevex.bean;

import java.io.Serializable;

/**
 * A same-age circle: id, name, and is_mm ("1" for due dates, "0" for babies' birthdays); show
 * marks the first circle of its kind, which carries the section header.
 */
public class SameAgeCircleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fid;
    private String name;
    private String is_mm;
    private boolean show;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getIs_mm() {
        return is_mm;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
