package cn.albevex.bean;

import java.io.Serializable;

/**
 * An ad of a list or search page: its picture (attrcontent), the page it opens (url), and the
 * monitor addresses told when it is shown (pv_code, pv_code_extra) or tapped (click_code,
 * click_code_extra).
 */
public class AdBean implements Serializable {

    private String attrcontent;
    private String url;
    private String pv_code;
    private String pv_code_extra;
    private String click_code;
    private String click_code_extra;

    public String getAttrcontent() {
        return attrcontent;
    }

    public String getUrl() {
        return url;
    }

    public String getPv_code() {
        return pv_code;
    }

    public String getPv_code_extra() {
        return pv_code_extra;
    }

    public String getClick_code() {
        return click_code;
    }

    public String getClick_code_extra() {
        return click_code_extra;
    }
}
