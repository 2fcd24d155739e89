package cn.albevex.bean;

import java.io.Serializable;

/**
 * An essence tag of a circle: the essence posts can be narrowed to one tag.
 */
public class EssenceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tagid;
    private String tagname;

    public String getTagid() {
        return tagid;
    }

    public String getTagname() {
        return tagname;
    }
}
