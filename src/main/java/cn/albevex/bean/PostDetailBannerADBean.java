/*
 * Subclasses PostsDetaiBean so the ad can sit in the same list as the posts, and adds a monitor
 * address.
 */
package cn.albevex.bean;

/**
 * 帖子详情第一楼之后的横幅广告，作为一楼插入列表
 */
public class PostDetailBannerADBean extends PostsDetaiBean {
    private String monitor;

    public String getMonitor() {
        return monitor;
    }
}
