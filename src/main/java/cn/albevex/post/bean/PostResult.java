package cn.albevex.post.bean;

import java.io.Serializable;

import cn.albevex.bean.PostsDetaiBean;

/**
 * The answer to publishing (POST_THREAD, POST_REPLY): the new thread's tid or the new post's pid
 * and the post itself, the credit earned, and a message from the server (e.g. about review).
 */
public class PostResult implements Serializable {
    private String tid;
    private String pid;
    private String credit;
    private String msg;
    private PostsDetaiBean post;

    public String getTid() {
        return tid;
    }

    public String getPid() {
        return pid;
    }

    public String getCredit() {
        return credit;
    }

    public String getMsg() {
        return msg;
    }

    public PostsDetaiBean getPost() {
        return post;
    }
}
