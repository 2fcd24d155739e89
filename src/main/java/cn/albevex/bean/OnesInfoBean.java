/*
 * Holds one user's profile data: identity, avatar and cover, follow, fan and status counts, a city
 * name, descriptive text, several icon values and a list of medal entries. Every value is stored
 * and returned as given, with no validation. Counts and the attention and banned markers are
 * strings, while is_show_interest is the only int. No explicit serialVersionUID is declared, so
 * the runtime derives one from the class shape and changes to the fields alter it.
 */
package cn.albevex.bean;

import java.io.Serializable;
import java.util.List;

public class OnesInfoBean implements Serializable{
	/**
	 * A primitive int, so it reads as 0 rather than null when never set. The string fields below
	 * default to null instead.
	 */
	private int is_show_interest;

	public int getIs_show_interest() {
		return is_show_interest;
	}

	public void setIs_show_interest(int is_show_interest) {
		this.is_show_interest = is_show_interest;
	}

	private String introduction;

	public String getIntroduction() {
		return introduction;
	}

	/**
	 * Reads is_banned, which is declared further down. Java resolves members regardless of order,
	 * so moving the field does not affect this accessor.
	 */
	public String getIs_banned() {
		return is_banned;
	}

	public void setIs_banned(String is_banned) {
		this.is_banned = is_banned;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	private String uid;
	private String username;
	private String avatar;
	/**
	 * Counts are strings: a value of "12" must be parsed to 12 before adding or comparing, and a
	 * non-numeric value would fail that parse.
	 */
	private String follow_count;
	private String fans_count;
	private String statuses_count;
	private String bb_message;
	private String cityname;
	private String admin_icon;
	private String description;
	private String cover;
	/**
	 * Stored as text; this class does not define which values mean true.
	 */
	private String is_attention;
	private String is_banned;
	private String t;
	private String star_icon;
	private String credit_icon;
	/**
	 * Unlike the other icon fields, which are single strings, this holds a list of medal beans. It
	 * is null until setRank_icon runs, and the setter keeps the caller's list reference.
	 */
	private List<MedalUserInfoBean> rank_icon;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getFollow_count() {
		return follow_count;
	}

	public void setFollow_count(String follow_count) {
		this.follow_count = follow_count;
	}

	public String getFans_count() {
		return fans_count;
	}

	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}


	public String getStatuses_count() {
		return statuses_count;
	}

	public void setStatuses_count(String statuses_count) {
		this.statuses_count = statuses_count;
	}

	public String getBb_message() {
		return bb_message;
	}

	public void setBb_message(String bb_message) {
		this.bb_message = bb_message;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getAdmin_icon() {
		return admin_icon;
	}

	public void setAdmin_icon(String admin_icon) {
		this.admin_icon = admin_icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getIs_attention() {
		return is_attention;
	}

	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getStar_icon() {
		return star_icon;
	}

	public void setStar_icon(String star_icon) {
		this.star_icon = star_icon;
	}

	public String getCredit_icon() {
		return credit_icon;
	}

	public void setCredit_icon(String credit_icon) {
		this.credit_icon = credit_icon;
	}

	public List<MedalUserInfoBean> getRank_icon() {
		return rank_icon;
	}

	public void setRank_icon(List<MedalUserInfoBean> rank_icon) {
		this.rank_icon = rank_icon;
	}
}
