/*
 * Model of one page of a thread's detail answer. The inherited envelope data holds the floors of
 * this page, and the private fields hold the thread's details from the same answer. There are no
 * setters, and each getter returns its field exactly as parsed, with no conversion or checks.
 */
package cn.albevex.post.bean;

import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.bean.VoteBean;
import cn.albevex.http.response.MMResponse;

import java.util.List;

/**
 * 帖子详情的一页：帖子信息和本页的楼层（data，每页20楼）
 */
public class PostDetailResponse extends MMResponse<List<PostsDetaiBean>> {
    /**
     * When not set, the int fields stay 0 and the others stay null.
     */
    private int total;
    private int digest;
    private String subject;
    private String dateline;
    private int fid;
    private String thread_url;
    private String closed;
    private String pic;
    private String siteid;
    private String author_pid;
    private String authorid;
    private String thread_type;
    /**
     * Null when the answer carried no vote info.
     */
    private List<VoteBean> vote_info;
    private String page;
    private String position;
    private String name;
    private String views;
    private String replies;
    private String anonymous;

    /**
     * Returns the inherited envelope field typed as the list of floors; null when the answer had
     * no data.
     */
    public List<PostsDetaiBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public int getDigest() {
        return digest;
    }

    public String getSubject() {
        return subject;
    }

    public String getDateline() {
        return dateline;
    }

    public int getFid() {
        return fid;
    }

    public String getThread_url() {
        return thread_url;
    }

    public String getClosed() {
        return closed;
    }

    public String getPic() {
        return pic;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getAuthor_pid() {
        return author_pid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getThread_type() {
        return thread_type;
    }

    public List<VoteBean> getVote_info() {
        return vote_info;
    }

    public String getPage() {
        return page;
    }

    public String getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getViews() {
        return views;
    }

    public String getReplies() {
        return replies;
    }

    public String getAnonymous() {
        return anonymous;
    }
}
