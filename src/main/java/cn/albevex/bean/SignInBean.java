/*
 * Holds the sign-in page state: avatar, name, whether today's check-in is done, a day count, a
 * message, a percent and a score. days, percent and score are ints, so a missing key reads as 0
 * rather than null.
 */
package cn.albevex.bean;

/**
 * 签到页的用户信息和今天的打卡状态
 */
public class SignInBean {
    private String icon;
    private String username;
    /**
     * A primitive boolean, so an absent value reads as not yet checked in.
     */
    private boolean clock_in;
    private int days;
    private String clock_in_msg;
    private int percent;
    private int score;

    public String getIcon() {
        return icon;
    }

    public String getUsername() {
        return username;
    }

    public boolean isClock_in() {
        return clock_in;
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
