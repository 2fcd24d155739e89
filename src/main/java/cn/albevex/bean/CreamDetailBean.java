/*
 * Models a list of highlighted posts. The outer bean holds list-level values (a total, a dateline,
 * a keyword, a tag and an introduction) plus the thread entries, and the nested bean describes
 * each entry. All values, including counts and flags, are strings, so any numeric or yes/no
 * reading is left to callers. Both classes are plain Serializable holders whose setters store the
 * given reference directly. A list passed to setThreads or setAttachedimages is therefore the same
 * object later returned by its getter.
 */
package cn.albevex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 精华列表实体
 *
 */
public class CreamDetailBean implements Serializable{
	
	/**
	 * Text, not a number: a value such as "25" must be parsed to 25 before any arithmetic, and it
	 * is not checked against the size of threads.
	 */
	private String total;
	private String dateline;
	private String keyword;
	private String tag;
	/**
	 * Null until setThreads is called, so readers must check before iterating. The caller's list
	 * is kept as is, so later changes to it show through getThreads.
	 */
	private List<NewPostsListBean> threads;
	private String introduction;
	
	public void setTotal(String total) {
		this.total = total;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public void setThreads(List<NewPostsListBean> threads) {
		this.threads = threads;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getTotal() {
		return total;
	}
	public String getDateline() {
		return dateline;
	}
	public List<NewPostsListBean> getThreads() {
		return threads;
	}
	public String getTag() {
		return tag;
	}
	public String getKeyword() {
		return keyword;
	}
	public String getIntroduction() {
		return introduction;
	}



	/**
	 * 精华帖子列表实体
	 *
	 */
	public static class NewPostsListBean implements Serializable{
		
		/**
		 * Each entry stores its identifiers, author, text, counters and flags exactly as set.
		 * Nothing here derives or validates one field from another, and an unset field reads as
		 * null.
		 */
		private String fid;
		/**
		 * Belongs to the single entry and is separate from the outer bean's dateline. Setting one
		 * never changes the other.
		 */
		private String dateline;
		private String author;
		private String subject;
		private String heats;
		private String pic;
		private String authorid;
		private String message;
		private String tid;
		/**
		 * Stored independently of pic and attachedimages. Nothing in this class keeps the flag
		 * consistent with whether images are actually present.
		 */
		private String hasimage;
		/**
		 * Counts such as replies, views and heats are strings, so "7" and "07" compare unequal as
		 * text even though both parse to 7.
		 */
		private String replies;
		private String siteflag;
		private String lastposter;
		private String digest;
		private String lastpost;
		private String ishelp;
		private String authorbbinfo;
		private String sfid;
		private String views;
		/**
		 * Null until setAttachedimages is called. The list reference is shared with whoever set
		 * it.
		 */
		private List<String> attachedimages;
		
		public void setFid(String fid) {
			this.fid = fid;
		}
		public void setDateline(String dateline) {
			this.dateline = dateline;
		}
		public void setAuthor(String author) {
			this.author = author;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public void setHeats(String heats) {
			this.heats = heats;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public void setAuthorid(String authorid) {
			this.authorid = authorid;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public void setTid(String tid) {
			this.tid = tid;
		}
		public void setHasimage(String hasimage) {
			this.hasimage = hasimage;
		}
		public void setReplies(String replies) {
			this.replies = replies;
		}
		public void setSiteflag(String siteflag) {
			this.siteflag = siteflag;
		}
		public void setLastposter(String lastposter) {
			this.lastposter = lastposter;
		}
		public void setDigest(String digest) {
			this.digest = digest;
		}
		public void setLastpost(String lastpost) {
			this.lastpost = lastpost;
		}
		public void setIshelp(String ishelp) {
			this.ishelp = ishelp;
		}
		public void setAuthorbbinfo(String authorbbinfo) {
			this.authorbbinfo = authorbbinfo;
		}
		public void setSfid(String sfid) {
			this.sfid = sfid;
		}
		public void setViews(String views) {
			this.views = views;
		}
		public void setAttachedimages(List<String> attachedimages) {
			this.attachedimages = attachedimages;
		}
		public String getFid() {
			return fid;
		}
		public String getDateline() {
			return dateline;
		}
		public String getAuthor() {
			return author;
		}
		public String getSubject() {
			return subject;
		}
		public String getHeats() {
			return heats;
		}
		public String getPic() {
			return pic;
		}
		public String getAuthorid() {
			return authorid;
		}
		public String getMessage() {
			return message;
		}
		public String getTid() {
			return tid;
		}
		public String getHasimage() {
			return hasimage;
		}
		public String getReplies() {
			return replies;
		}
		public String getSiteflag() {
			return siteflag;
		}
		public String getLastposter() {
			return lastposter;
		}
		public String getDigest() {
			return digest;
		}
		public String getLastpost() {
			return lastpost;
		}
		public String getIshelp() {
			return ishelp;
		}
		public String getAuthorbbinfo() {
			return authorbbinfo;
		}
		public String getSfid() {
			return sfid;
		}
		public String getViews() {
			return views;
		}
		public List<String> getAttachedimages() {
			return attachedimages;
		}
		
	}



}
