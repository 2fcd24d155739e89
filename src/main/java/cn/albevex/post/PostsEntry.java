/*
 * Serializable parameter object handed to PostsActivity under the POSTS_ENTRY extra. Its mode
 * chooses which PostStrategy getStrategy builds, and that strategy receives the entry itself to
 * read the other fields. Every field is an int, boolean, String or String array, so the whole
 * object serializes into the intent.
 */
package cn.albevex.post;

import cn.albevex.post.strategy.CircleReplyStrategy;
import cn.albevex.post.strategy.CircleWriteStrategy;
import cn.albevex.post.strategy.HotCityStrategy;
import cn.albevex.post.strategy.ReplyPostsStrategy;
import cn.albevex.post.strategy.TlqWriteStrategy;
import cn.albevex.post.strategy.WritePostsStrategy;

import java.io.Serializable;

public class PostsEntry implements Serializable {
    /**
     * Modes 0 to 5 each map to one strategy class in getStrategy; any other value makes it throw.
     */
    public static final int MODE_REPLY_POSTS = 0;
    public static final int MODE_CIRCLE_REPLY_POSTS = 1;
    public static final int MODE_WRITE_POSTS = 2;
    public static final int MODE_CIRCLE_WRITE_POSTS = 3;
    public static final int MODE_WRITE_POSTS_4_HOT_CITY_OTHER_TAB = 4;
    public static final int MODE_WRITE_POSTS_4_TLQ = 5;

    /**
     * Read only by getStrategy, so setMode before starting the activity changes which strategy is
     * built.
     */
    private int mode;
    private String fid;
    private String fidName;
    private String subfid;
    private String tid;
    private String reppost;
    private String site;
    private String authorid;
    private String author;
    private String cityname;
    private String imgUrl;
    private String title;
    private String replyId;
    private String[] fids;
    /**
     * PostsActivity.selectForum shows the middle entry of fidNames while the forum selector is
     * open.
     */
    private String[] fidNames;
    private String[] subfids;
    private String[] subfidNames;
    /**
     * Combined with the site check in PostsActivity.isUploadToQiniuCity to turn on same-city image
     * upload.
     */
    private boolean isFromSameCity;

    public PostsEntry(int mode) {
        this.mode = mode;
    }

    public boolean isFromSameCity() {
        return isFromSameCity;
    }

    public void setIsFromSameCity(boolean isFromSameCity) {
        this.isFromSameCity = isFromSameCity;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFidName() {
        return fidName;
    }

    public void setFidName(String fidName) {
        this.fidName = fidName;
    }

    public String getSubfid() {
        return subfid;
    }

    public void setSubfid(String subfid) {
        this.subfid = subfid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getReppost() {
        return reppost;
    }

    public void setReppost(String reppost) {
        this.reppost = reppost;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String[] getFids() {
        return fids;
    }

    /**
     * The array setters keep the caller's array itself rather than a copy, so later changes to it
     * show through the getters.
     */
    public void setFids(String[] fids) {
        this.fids = fids;
    }

    public String[] getFidNames() {
        return fidNames;
    }

    public void setFidNames(String[] fidNames) {
        this.fidNames = fidNames;
    }

    public String[] getSubfids() {
        return subfids;
    }

    public void setSubfids(String[] subfids) {
        this.subfids = subfids;
    }

    public String[] getSubfidNames() {
        return subfidNames;
    }

    public void setSubfidNames(String[] subfidNames) {
        this.subfidNames = subfidNames;
    }

    /**
     * Builds a new strategy on every call and hands it both the activity and this entry. Mode 1
     * gives a CircleReplyStrategy, while mode 6 throws an IllegalArgumentException with no
     * message.
     */
    public PostStrategy getStrategy(PostsActivity activity) {
        PostStrategy  strategy;
        switch (getMode()){
            case MODE_REPLY_POSTS:
                strategy= new ReplyPostsStrategy(activity,this);
                break;
            case MODE_CIRCLE_REPLY_POSTS:
                strategy = new CircleReplyStrategy(activity,this);
                break;
            case MODE_WRITE_POSTS:
                strategy = new WritePostsStrategy(activity,this);
                break;
            case MODE_CIRCLE_WRITE_POSTS:
                strategy = new CircleWriteStrategy(activity,this);
                break;
            case MODE_WRITE_POSTS_4_HOT_CITY_OTHER_TAB:
                strategy = new HotCityStrategy(activity,this);
                break;
            case MODE_WRITE_POSTS_4_TLQ:
                strategy = new TlqWriteStrategy(activity,this);
                break;
            default:
                throw  new IllegalArgumentException();
        }
        return strategy;
    }
}
