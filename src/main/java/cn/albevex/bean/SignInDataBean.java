/*
 * Holds the result of a check-in: points added, day count, message, percent and score. It has the
 * same fields as SignInBean except add_score, so a page can refresh its values from it.
 */
package cn.albevex.bean;

/**
 * 打卡的结果
 */
public class SignInDataBean {
    private int add_score;
    private int days;
    private String clock_in_msg;
    private int percent;
    private int score;

    public int getAdd_score() {
        return add_score;
    }

    public int getDays() {
        return days;
    }

    public String getClock_in_msg() {
        return clock_in_msg;
    }

    public int getPercent() {
        return percent;
    }

    public int getScore() {
        return score;
    }
}
