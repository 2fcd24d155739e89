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

    public String getDate() {
        return date;
    }

    public void setIsTongFang(int isTongFang) {
        this.isTongFang = isTongFang;
    }

    public void setIsJiaoLang(int isJiaoLang) {
        this.isJiaoLang = isJiaoLang;
    }
}
