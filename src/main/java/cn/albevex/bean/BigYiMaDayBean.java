package cn.albevex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A day of the period calendar with what the user marked on it.
 */
@DatabaseTable
public class BigYiMaDayBean {

    @DatabaseField(generatedId = true)
    private Integer id;
    /** yyyy-MM-dd */
    @DatabaseField
    private String date;
    @DatabaseField
    private int isTongFang;
    @DatabaseField
    private int isJiaoLang;

    /** Where the day falls, worked out from the stored period (not kept): see the STATE_ values. */
    private int state;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PERIOD = 1;
    public static final int STATE_PREDICTED = 2;
    public static final int STATE_FERTILE = 3;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsTongFang() {
        return isTongFang;
    }

    public int getIsJiaoLang() {
        return isJiaoLang;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setIsTongFang(int isTongFang) {
        this.isTongFang = isTongFang;
    }

    public void setIsJiaoLang(int isJiaoLang) {
        this.isJiaoLang = isJiaoLang;
    }
}
