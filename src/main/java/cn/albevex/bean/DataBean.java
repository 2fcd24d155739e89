package cn.albevex.bean;

import java.util.List;

/**
 * The messages of one day in a conversation, oldest first, and the day as shown (dateline_dp).
 */
public class DataBean {

    private String dateline_dp;
    private List<MessageInfoBean> info;

    public String getDateline_dp() {
        return dateline_dp;
    }

    public List<MessageInfoBean> getInfo() {
        return info;
    }
}
