/*
 * Holds one block of advice: title, content, picture, a title type, an ordering key and an idea
 * text with its link. All fields are read-only text, so order_by must be parsed before sorting: as
 * strings, "10" sorts before "9".
 */
package cn.albevex.bean;

/**
 * 孕期每日的建议，和内容段同样的字段
 */
public class ProposeBean {
    private String title;
    private String content;
    private String pic;
    private String titletype;
    private String order_by;
    private String idea;
    private String idea_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getTitletype() {
        return titletype;
    }

    public String getOrder_by() {
        return order_by;
    }

    public String getIdea() {
        return idea;
    }

    public String getIdea_url() {
        return idea_url;
    }
}
