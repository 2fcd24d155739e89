/*
 * One entry of the general activity list. Like ActivityItem it carries id, title, picture, start
 * time, status and city, and it adds the address; all values are strings exposed through getters
 * only.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * 活动列表中的一个活动
 */
public class ActivityListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String activity_id;
    private String title;
    private String pic;
    private String address;
    private String start_time;
    private String status;
    private String city_id;

    public String getActivity_id() {
        return activity_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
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

    public String getCity_id() {
        return city_id;
    }
}
