package cn.albevex.bean;

/**
 * The user's notice settings as the server keeps them.
 */
public class NoticeBean {

    /** "1" or "0". */
    private String is_midnightnotice;

    public String getIs_midnightnotice() {
        return is_midnightnotice;
    }
}
