package cn.albevex.bean;

import java.io.Serializable;

/**
 * A tab of the same-city page: its name, and the forum (fup) or circle (subfid) its posts come
 * from.
 */
public class SameCityBigListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String fup;
    private String subfid;

    public String getName() {
        return name;
    }

    public String getFup() {
        return fup;
    }

    public String getSubfid() {
        return subfid;
    }
}
