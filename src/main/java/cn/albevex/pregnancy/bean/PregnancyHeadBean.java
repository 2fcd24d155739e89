/*
 * Holds everything the daily page header shows, with a getter and a setter for each field.
 * PregnancyHeaderView.setHeadData reads every one of them. Week and day are ints. The baby's size,
 * the days left to birth, the description and the media fields are strings that go into the header
 * as given.
 */
package cn.albevex.pregnancy.bean;

/**
 * 孕期每日页头部：孕周和天、那天的日期、胎宝宝身长体重、距离出生的天数、描述、图片和视频
 */
public class PregnancyHeadBean {
    /**
     * PregnancyHeaderView passes this as the first argument of the week string, before day and
     * date.
     */
    private int wheek;
    private int day;
    private String weekDay;
    private String bb_weight;
    private String bb_height;
    /**
     * A string, passed unchanged into the interval text.
     */
    private String interval_days;
    private String bb_desc;
    private String img_small_url;
    private String video_url;
    private String video_title;

    public int getWheek() {
        return wheek;
    }

    public void setWheek(int wheek) {
        this.wheek = wheek;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getBb_weight() {
        return bb_weight;
    }

    public void setBb_weight(String bb_weight) {
        this.bb_weight = bb_weight;
    }

    public String getBb_height() {
        return bb_height;
    }

    public void setBb_height(String bb_height) {
        this.bb_height = bb_height;
    }

    public String getInterval_days() {
        return interval_days;
    }

    public void setInterval_days(String interval_days) {
        this.interval_days = interval_days;
    }

    public String getBb_desc() {
        return bb_desc;
    }

    public void setBb_desc(String bb_desc) {
        this.bb_desc = bb_desc;
    }

    public String getImg_small_url() {
        return img_small_url;
    }

    public void setImg_small_url(String img_small_url) {
        this.img_small_url = img_small_url;
    }

    /**
     * When this is empty the header hides its video link, and the title is then not shown.
     */
    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }
}
