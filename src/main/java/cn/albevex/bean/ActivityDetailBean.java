/*
 * Carries one activity's detail: place and time, the place counts, the current user's phone and
 * sign-up state, the members and the comment count. Every field has only a getter, so instances
 * come filled from outside and are read-only to callers. The counts are kept as strings and need
 * parsing before any arithmetic.
 */
package cn.albevex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情：时间地点、名额（限额、已通过、已报名、剩余）、当前用户的手机和报名状态、报名人、评论数
 */
public class ActivityDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String activity_id;
    private String title;
    private String address;
    private String start_time;
    private String status;
    private String sponsor_uid;
    /**
     * The limit, passed, joined and remaining counts are separate strings, and nothing here
     * derives one from another, such as rest_num from limit_num minus pass_num.
     */
    private String limit_num;
    private String pass_num;
    private String join_num;
    private String rest_num;
    private String phone;
    private String is_signed;
    private String comment_num;
    /**
     * A double field that is never set stays 0.0, so a position of 0,0 can't be told apart from a
     * missing one.
     */
    private double lat;
    private double lng;
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<MembersActivityBean> members;

    public String getActivity_id() {
        return activity_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getSponsor_uid() {
        return sponsor_uid;
    }

    public String getLimit_num() {
        return limit_num;
    }

    public String getPass_num() {
        return pass_num;
    }

    public String getJoin_num() {
        return join_num;
    }

    public String getRest_num() {
        return rest_num;
    }

    public String getPhone() {
        return phone;
    }

    /** "1": the current user has signed up */
    public String getIs_signed() {
        return is_signed;
    }

    public String getComment_num() {
        return comment_num;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<MembersActivityBean> getMembers() {
        return members;
    }
}
