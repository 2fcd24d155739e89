package cn.albevex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One period: its month ("2016年3月"), start and end as epoch milliseconds and as yyyy-MM-dd.
 */
@DatabaseTable
public class BigYiMaQuJianBean {

    /**
     * generatedId means the database assigns the id on insert, so it stays null on a new instance.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String idmoth;
    /**
     * The millisecond bounds have only setters; reads here go through the string forms.
     */
    @DatabaseField
    private long day_start;
    @DatabaseField
    private long day_end;
    @DatabaseField
    private String daystr_start;
    @DatabaseField
    private String daystr_end;

    public void setIdmoth(String idmoth) {
        this.idmoth = idmoth;
    }

    public void setDay_start(long day_start) {
        this.day_start = day_start;
    }

    public void setDay_end(long day_end) {
        this.day_end = day_end;
    }

    public String getDaystr_start() {
        return daystr_start;
    }

    public String getDaystr_end() {
        return daystr_end;
    }

    public void setDaystr_start(String daystr_start) {
        this.daystr_start = daystr_start;
    }

    public void setDaystr_end(String daystr_end) {
        this.daystr_end = daystr_end;
    }
}
