package cn.albevex.bean;

import java.io.Serializable;

/**
 * One row of the follow lists. A row of the users I follow names the friend (friend_id,
 * friend_name); a row of my fans names the fan (uid, my_name). status "1" means both follow each
 * other. Rows order newest follow first.
 */
public class AttentionListBean implements Serializable, Comparable<AttentionListBean> {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String my_name;
    private String friend_id;
    private String friend_name;
    private String avatar;
    private String status;
    private long dateline;

    public String getUid() {
        return uid;
    }

    public String getMy_name() {
        return my_name;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int compareTo(AttentionListBean other) {
        return Long.compare(other.dateline, dateline);
    }
}
