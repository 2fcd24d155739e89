/*
 * Holds the baby's state for one day: weight, height, day number, description, small image URL,
 * and video URL and title. Every field is a string and can only be read, because the class has
 * only getters.
 */
package cn.albevex.pregnancy.bean;

/**
 * 胎宝宝这一天的样子：身长、体重、孕期第几天（days）、描述、图片和视频
 */
public class BabyBean {
    private String bb_weight;
    private String bb_height;
    private String days;
    private String bb_desc;
    private String img_small_url;
    private String video_url;
    private String video_title;

    public String getBb_weight() {
        return bb_weight;
    }

    public String getBb_height() {
        return bb_height;
    }

    /**
     * The day number is kept as a string, so a caller has to parse it before doing any arithmetic
     * with it.
     */
    public String getDays() {
        return days;
    }

    public String getBb_desc() {
        return bb_desc;
    }

    public String getImg_small_url() {
        return img_small_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_title() {
        return video_title;
    }
}
