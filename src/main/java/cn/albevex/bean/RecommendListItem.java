/*
 * Holds one recommended activity: its id, a title and a poster image path. The class is read-only
 * and Serializable, so an item can pass whole through Java serialization.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * 活动列表顶部推荐位中的一个活动
 */
public class RecommendListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String activity_id;
    private String recommend_title;
    private String app_poster_path;

    public String getActivity_id() {
        return activity_id;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public String getApp_poster_path() {
        return app_poster_path;
    }
}
