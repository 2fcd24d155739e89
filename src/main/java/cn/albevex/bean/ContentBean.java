/*
 * One section of a pregnancy day's content: title, body text, picture, a tip (idea) with its link,
 * plus a title type and an ordering key. Every field is a plain string with a getter and setter,
 * and nothing checks the values, so any field may be null.
 */
package cn.albevex.bean;

/**
 * 孕期每日内容的一段：标题、正文、图片、小贴士（idea）和它的链接
 */
public class ContentBean {
    private String title;
    private String content;
    private String pic;
    private String titletype;
    /**
     * order_by is a string, so sorting on it compares text: "10" sorts before "9" unless it is
     * parsed as a number.
     */
    private String order_by;
    private String idea;
    private String idea_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitletype() {
        return titletype;
    }

    public void setTitletype(String titletype) {
        this.titletype = titletype;
    }

    public String getOrder_by() {
        return order_by;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public String getIdea_url() {
        return idea_url;
    }

    public void setIdea_url(String idea_url) {
        this.idea_url = idea_url;
    }
}
