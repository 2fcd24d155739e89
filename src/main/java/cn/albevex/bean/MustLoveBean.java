/*
 * Holds just one value, the updated like count, kept as text.
 */
package cn.albevex.bean;

/**
 * 喜欢/取消喜欢必买好货的结果
 */
public class MustLoveBean {
    private String like_num;

    public String getLike_num() {
        return like_num;
    }
}
