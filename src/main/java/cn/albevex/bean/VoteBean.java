/*
 * Read-only pair of an option's text and its vote count.
 */
package cn.albevex.bean;

/**
 * 投票帖的一个选项和它的票数
 */
public class VoteBean {
    private String option;
    private int count;

    public String getOption() {
        return option;
    }

    public int getCount() {
        return count;
    }
}
