/*
 * Wraps a comment head (title, author, content) and a total count around a payload of type T,
 * which the caller chooses when reading the reply.
 */
package cn.albevex.bean;

/**
 * 一条评论和它下面的回复（整个返回体）：data是回复列表
 */
public class MustBuyReplyCommentBean<T> {
    private String title;
    /**
     * total is the only settable field and is kept as text.
     */
    private String total;
    private String uid;
    private String username;
    private String content;
    /**
     * Reading T needs the full generic type at deserialization; otherwise the payload cannot come
     * out as the intended class.
     */
    private T data;

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public T getData() {
        return data;
    }
}
