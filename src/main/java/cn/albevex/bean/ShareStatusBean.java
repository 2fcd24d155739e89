/*
 * Reports the outcome of a share: an int status, a boolean for WeChat and a type string, all
 * read-only. The primitives read 0 and false when absent.
 */
package cn.albevex.bean;

/**
 * 分享的结果（EventBus "share_back"）：status 1成功；weixin是否分享到微信；type分享的是什么
 */
public class ShareStatusBean {
    private int status;
    private boolean weixin;
    private String type;

    public int getStatus() {
        return status;
    }

    public boolean isWeixin() {
        return weixin;
    }

    public String getType() {
        return type;
    }
}
