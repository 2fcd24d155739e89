package cn.albevex.read.bean;

import java.io.Serializable;

/**
 * Whether the user's stage (pregnant, baby age) changed since the feed was last confirmed: ischange
 * "1" or "2" asks for a confirmation, with an icon, a title and tips.
 */
public class ReadIdentityStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ischange;
    private String icon;
    private String tiptitle;
    private String tips;

    public String getIschange() {
        return ischange;
    }

    public String getIcon() {
        return icon;
    }

    public String getTiptitle() {
        return tiptitle;
    }

    public String getTips() {
        return tips;
    }
}
