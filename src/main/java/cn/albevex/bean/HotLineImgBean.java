/*
 * One image of the home carousel: subject, image and ad kind; for ads, the click monitor codes and
 * a target url; for posts, the site, circle and thread ids that locate it.
 */
package cn.albevex.bean;

/**
 * 首页头条轮播的一张图。isad："1"第三方广告（带监测码），"2"广点通广告，其他是帖子
 */
public class HotLineImgBean {
    private String subject;
    private String img;
    /**
     * isad is a string, so "1" and "2" must match exactly; any other value, null included, means a
     * post.
     */
    private String isad;
    private String click_code;
    private String click_code_extra;
    private String url;
    private String siteflag;
    private String fid;
    private String tid;

    public String getSubject() {
        return subject;
    }

    public String getImg() {
        return img;
    }

    public String getIsad() {
        return isad;
    }

    public String getClick_code() {
        return click_code;
    }

    public String getClick_code_extra() {
        return click_code_extra;
    }

    public String getUrl() {
        return url;
    }

    public String getSiteflag() {
        return siteflag;
    }

    public String getFid() {
        return fid;
    }

    public String getTid() {
        return tid;
    }
}
