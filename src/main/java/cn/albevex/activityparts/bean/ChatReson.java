/*
 * A complaint reason with a display name and a check flag; only the flag can be set, and
 * ChatReasonAdapter toggles it from its checkbox.
 */
package cn.albevex.activityparts.bean;

/**
 * 一个投诉原因，check是用户有没有勾选
 */
public class ChatReson {
    private String name;
    private boolean check;

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
