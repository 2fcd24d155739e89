/*
 * Extends publishPostsBean with extra fields for one post-list entry: group and forum names, an
 * attachment value, heat and last-post text, a birthday string, a display type, images, message
 * text, two tracking URLs, an is_ad marker, an item id and a link. The class only stores what
 * setters or direct field writes put in. Nothing here decides how showType or is_ad change
 * display.
 */
package cn.albevex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 同城帖子列表实体
 *
 */
public class SameCityPostListBean extends publishPostsBean implements Serializable{
	
	/**
	 * These five fields, group_id through heats, are public, so callers can bypass the getters and
	 * setters. Both routes read and write the same field.
	 */
	public String group_id;
	public String group_name;
	public String attachment;
	public String forum_name;

	public String heats;
	private String lastpost;

	public String getHeats() {
		return heats;
	}

	public void setHeats(String heats) {
		this.heats = heats;
	}

	public String getLastpost() {
		return lastpost;
	}

	public void setLastpost(String lastpost) {
		this.lastpost = lastpost;
	}

	public String getBb_birthday() {
		return bb_birthday;
	}

	public void setBb_birthday(String bb_birthday) {
		this.bb_birthday = bb_birthday;
	}

	private String bb_birthday;

	/**
	 * A primitive int, so an entry never given a showType reads as 0. The same holds for is_ad
	 * below.
	 */
	private int showType;

	/**
	 * Null until set, and the setter keeps the caller's list. Readers should null-check before
	 * iterating.
	 */
	private List<String> attachedimages;

	private String message;

	/**
	 * pv_url and click_url are kept separate from url. This class only stores them as text and
	 * opens none of them.
	 */
	private String pv_url;
	private String click_url;
	private int is_ad;
	private String itemid;
	private String url;
public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<String> getAttachedimages() {
		return attachedimages;
	}

	public void setAttachedimages(List<String> attachedimages) {
		this.attachedimages = attachedimages;
	}
	public String getPv_url() {
		return pv_url;
	}

	public void setPv_url(String pv_url) {
		this.pv_url = pv_url;
	}

	public String getClick_url() {
		return click_url;
	}

	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}

	public int getIs_ad() {
		return is_ad;
	}

	public void setIs_ad(int is_ad) {
		this.is_ad = is_ad;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	public String getForum_name() {
		return forum_name;
	}
	public void setForum_name(String forum_name) {
		this.forum_name = forum_name;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getAttachment() {
		return attachment;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}


	
	
	
	
	


}
