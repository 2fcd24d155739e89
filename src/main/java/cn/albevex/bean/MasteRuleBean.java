package cn.albevex.bean;

import java.io.Serializable;

/**
 * A rule of the masters' hall: its title and text.
 */
public class MasteRuleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
