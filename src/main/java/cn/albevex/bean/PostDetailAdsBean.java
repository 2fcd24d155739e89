/*
 * Pairs a banner image address with pv_monitor, a second address kept for counting views; both are
 * read-only.
 */
package cn.albevex.bean;

/**
 * 帖子详情顶部的广告图和它的展示监测地址
 */
public class PostDetailAdsBean {
    private String banner;
    private String pv_monitor;

    public String getBanner() {
        return banner;
    }

    public String getPv_monitor() {
        return pv_monitor;
    }
}
