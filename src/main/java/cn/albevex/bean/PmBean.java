/*
 * Adds the last message's text and time to the conversation fields, so a single row can show both.
 */
package cn.albevex.bean;

/**
 * 私信列表的一项：一个对话和它的最后一条私信
 */
public class PmBean extends MessageListBean {
    private static final long serialVersionUID = 1L;

    private String message;
    private String dateline;

    public String getMessage() {
        return message;
    }

    public String getDateline() {
        return dateline;
    }
}
