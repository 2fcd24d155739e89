/*
 * Describes one tag: id, type, an image for the normal state and one for the selected state, and a
 * web-page choice. All fields are read-only, and the class is Serializable so it can pass through
 * Java serialization.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * 必买的标签（每个标签一页）
 */
public class MustBuyTagListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String img;
    private String select_img;
    private String use_wap;
    private String wap_url;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getSelect_img() {
        return select_img;
    }

    /**
     * use_wap is a text flag read together with wap_url; this class does not decide which values
     * it accepts.
     */
    public String getUse_wap() {
        return use_wap;
    }

    public String getWap_url() {
        return wap_url;
    }
}
