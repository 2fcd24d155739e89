/*
 * Read-only holder for one tool entry: every field is a String with a getter and no setter, so the
 * values come from whatever fills the object, and type decides which of the others matter.
 */
package cn.albevex.bean;

/**
 * 工具页的一个工具：名字、图标和打开什么（type：pregnancy孕期每日、period大姨妈、temperature体温、
 * nutrition营养文章，其他打开url网页）；营养文章带id和点赞数hits
 */
public class ToolBean {
    /**
     * hits is a String, so it must be parsed before any arithmetic.
     */
    private String name;
    private String icon;
    private String type;
    private String url;
    private String id;
    private String hits;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getHits() {
        return hits;
    }
}
