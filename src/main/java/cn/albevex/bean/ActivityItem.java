/*
 * One activity in the user's own or favourite activity lists: id, title, picture, start time, city
 * and status, all strings with getters only.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * 我的活动 / 我收藏的活动 中的一个活动
 */
public class ActivityItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the class stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String activity_id;
    private String title;
    private String pic;
    private String start_time;
    private String city_id;
    private String status;

    public String getActivity_id() {
        return activity_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getStatus() {
        return status;
    }
}
