/*
 * Carries one activity-list response: a list of recommended items, a list of activity items, a
 * total kept as text and an error-message object. Each field stays null until its setter runs, and
 * setters store the given reference without checks.
 */
package cn.albevex.bean;

import cn.albevex.http.response.ErrorMsg;

import java.io.Serializable;
import java.util.List;

/**
 * 活动列表中的活动列表
 *
 */
public class ActivityListBean implements Serializable {
	
	/**
	 * Fixed at 1, so serialized copies stay compatible while the field layout is unchanged. Both
	 * static getters below return this same value.
	 */
	private static final  long serialVersionUID = 1L;
	
	private List<RecommendListItem> recommendList;
	
	public List<RecommendListItem> getRecommendList() {
		return recommendList;
	}
	public void setRecommendList(List<RecommendListItem> recommendList) {
		this.recommendList = recommendList;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Kept as a string, so callers must parse it before comparing or adding.
	 */
	private String total;
	private ErrorMsg errmsg;
	private List<ActivityListItem> activityList;
	
	
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	
	public ErrorMsg getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(ErrorMsg errmsg) {
		this.errmsg = errmsg;
	}
	public List<ActivityListItem> getActivityList() {
		return activityList;
	}
	public void setActivityList(List<ActivityListItem> activityList) {
		this.activityList = activityList;
	}
	
	
	
	
}
