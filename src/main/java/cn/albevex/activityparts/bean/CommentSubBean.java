/*
 * One page of comments; total is carried separately from the list, so it need not equal the list's
 * size.
 */
package cn.albevex.activityparts.bean;

import java.util.List;

/**
 * 活动评论的一页和评论总数
 */
public class CommentSubBean {
    private int total;
    private List<CommentBean> list;

    public int getTotal() {
        return total;
    }

    public List<CommentBean> getList() {
        return list;
    }
}
