package cn.albevex.bean;

import java.io.Serializable;

/**
 * A local news item of a circle: its title.
 */
public class LocalInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }
}
